package unnamed

/** The camera screen's view (CameraLollipopFragment). */
interface CameraView : CameraContract.View
