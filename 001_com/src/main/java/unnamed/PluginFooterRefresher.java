/*
 * Runs the footer's refreshPlugins through the owning listener, which posts it on each plugin data
 * change.
 */
package unnamed;

class PluginFooterRefresher implements Runnable {
    final PluginDataChangeListener owner;

    PluginFooterRefresher(PluginDataChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.footer.refreshPlugins();
    }
}
