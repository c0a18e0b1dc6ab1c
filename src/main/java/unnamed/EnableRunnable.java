/*
 * Runnable that, when run, sets the enabled flag on the target that ChannelController.getTarget
 * returns for the given controller.
 */
package unnamed;

public final class EnableRunnable implements Runnable {
    public final ChannelController controller;

    public final boolean enabled;

    public EnableRunnable(ChannelController controller, boolean enabled) {
        this.controller = controller;

        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ChannelController.getTarget(controller).setEnabled(enabled);
    }
}
