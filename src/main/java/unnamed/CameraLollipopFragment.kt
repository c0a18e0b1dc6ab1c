/*
 * Hosts a camera preview in an AutoFitTextureView and passes surface events to a
 * CameraLollipopPresenter, which the caller must hand over through setPresenter. The view is
 * looked up in onActivityCreated, so calling getTextureView or onResume before that throws
 * UninitializedPropertyAccessException. onResume starts the presenter and then either reports a
 * surface that already exists or waits for the listener's callback. onPause stops the presenter.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsanor.imagechooser.R
import com.welsanor.imagechooser.camera.AutoFitTextureView

class CameraLollipopFragment : Fragment(), CameraView {
    /**
     * An [AutoFitTextureView] for camera preview.
     */
    private lateinit var textureView: AutoFitTextureView

    private var presenter: CameraLollipopPresenter? = null

    private val surfaceListener = object : TextureView.SurfaceTextureListener {

        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            // If no presenter has been set yet, the event is dropped and is not replayed later.
            presenter?.surfaceAvailable(width, height)
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            presenter?.surfaceSizeChanged(width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
    }

    override fun getTextureView(): TextureView {
        return textureView
    }

    override fun setPresenter(presenter: CameraContract.Presenter) {
        // Any other CameraContract.Presenter implementation fails this cast with
        // ClassCastException.
        this.presenter = presenter as CameraLollipopPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_camera_lollipop, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        textureView = view?.findViewById<View>(R.id.tvTextureView) as AutoFitTextureView
        textureView.surfaceTextureListener = surfaceListener
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
        // After a pause the surface can still exist, and then onSurfaceTextureAvailable won't fire
        // again, so the presenter is told directly using the view's current size.
        if (textureView.isAvailable) {
            presenter?.surfaceAvailable(textureView.width, textureView.height)
        } else {
            textureView.surfaceTextureListener = surfaceListener
        }
    }

    override fun onPause() {
        presenter?.stop()
        super.onPause()
    }
}
