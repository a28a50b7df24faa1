/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.scrawl.DrawAttribute (not served): the kinds of pen.
 */
package cn.jarlen.photoedit.scrawl;

public final class DrawAttribute {

    private DrawAttribute() {
    }

    public enum DrawStatus {
        /** A water-colour marker: a soft, slightly see-through round stroke. */
        PEN_WATER
    }
}
