package unnamed

import android.view.TextureView

/** The camera screen: a view with a preview surface and the presenter running the camera. */
interface CameraContract {
    interface Presenter {
        fun start()

        fun stop()
    }

    interface View : MvpView<Presenter> {
        fun getTextureView(): TextureView
    }
}
