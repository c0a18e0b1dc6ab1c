package unnamed;

/** Devices that need special handling by the server: they send the client tag in their User-Agent. */
public final class DeviceQuirks {
    private DeviceQuirks() {
    }

    public static boolean requiresClientTag() {
        return DeviceUtils.isKyoceraNp501kc();
    }
}
