/*
 * Stand-in for the remote-control host plug-in's native library libgnustl_shared, which the tree's
 * com.brivatia.sunlogin.plugin.JavaPlugin loads before libplugin_interface; the stand-in needs
 * nothing from it.
 */
int gnustl_shared_standin_loaded = 1;
