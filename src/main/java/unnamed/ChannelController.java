package unnamed;

import android.view.View;

/** Controls one channel through its target view. */
public class ChannelController {
    public final View target;

    public ChannelController(View target) {
        this.target = target;
    }

    public static View getTarget(ChannelController controller) {
        return controller.target;
    }
}
