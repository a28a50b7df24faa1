/**
 * Stand-in for appcompat-v7's old android.support.v7.app.ActionBarActivity, which the served
 * appcompat-v7 28.0.0 no longer has: it is an AppCompatActivity, nothing more.
 */
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
