/*
 * Opens one camera, preferring a back-facing lens, and streams a continuous-autofocus preview into
 * the view's TextureView. start only sets a flag: the camera opens when surfaceAvailable is called
 * while started and no camera is held. The device and capture session stay in fields until stop
 * closes both. Opening is asynchronous, so onOpened checks the flag again and closes a device that
 * arrives after stop.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.view.Surface
import com.welsanor.imagechooser.camera.AutoFitTextureView

/**
 * Runs the back camera (camera2) into the view's preview surface: opened once the surface is
 * available after [start], closed by [stop].
 */
class CameraLollipopPresenter(private val context: Context, private val view: CameraView) : CameraContract.Presenter {
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var started = false

    init {
        view.setPresenter(this)
    }

    override fun start() {
        started = true
    }

    override fun stop() {
        started = false
        session?.close()
        session = null
        camera?.close()
        camera = null
    }

    fun surfaceAvailable(width: Int, height: Int) {
        // The camera null check stops a repeated surface callback from opening a second device
        // once one is held.
        if (started && camera == null) open(width, height)
    }

    fun surfaceSizeChanged(width: Int, height: Int) {
        (view.getTextureView() as? AutoFitTextureView)?.setAspectRatio(width, height)
    }

    @SuppressLint("MissingPermission")
    private fun open(width: Int, height: Int) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Takes the first back-facing camera, else the first camera of any facing; with no cameras
        // at all it returns without opening anything.
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
        } ?: manager.cameraIdList.firstOrNull() ?: return
        surfaceSizeChanged(width, height)
        try {
            // A null handler runs these callbacks on the calling thread's Looper.
            manager.openCamera(id, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    if (!started) {
                        device.close()
                        return
                    }
                    camera = device
                    preview(device, width, height)
                }

                override fun onDisconnected(device: CameraDevice) {
                    // Clears the field only if this device is the one still held, so a late
                    // callback cannot drop a newer camera.
                    if (camera === device) camera = null
                    device.close()
                }

                override fun onError(device: CameraDevice, error: Int) {
                    Logger.log("Camera error %d", error)
                    if (camera === device) camera = null
                    device.close()
                }
            }, null)
        } catch (e: SecurityException) {
            // openCamera throws SecurityException without the camera permission; the failure is
            // logged and no camera opens.
            Logger.log("No camera permission: %s", e)
        }
    }

    @Suppress("DEPRECATION")
    private fun preview(device: CameraDevice, width: Int, height: Int) {
        // Without a surface texture no preview starts, though the opened device stays in camera
        // until stop.
        val texture: SurfaceTexture = view.getTextureView().surfaceTexture ?: return
        texture.setDefaultBufferSize(width, height)
        val surface = Surface(texture)
        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply { addTarget(surface) }
        device.createCaptureSession(listOf(surface), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(captureSession: CameraCaptureSession) {
                session = captureSession
                request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                captureSession.setRepeatingRequest(request.build(), null, null)
            }

            override fun onConfigureFailed(captureSession: CameraCaptureSession) = Logger.log("Camera preview not configured")
        }, null)
    }
}
