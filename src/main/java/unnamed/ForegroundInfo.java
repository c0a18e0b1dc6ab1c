/*
 * An immutable value holding a notification id, a Notification and a foreground service type, with
 * equality and hashing over all three.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int foregroundServiceType;
    public final Notification notification;
    public final int notificationId;

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    public int getForegroundServiceType() {
        return this.foregroundServiceType;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{mNotificationId=" + this.notificationId + ", mForegroundServiceType=" + this.foregroundServiceType + ", mNotification=" + this.notification + '}';
    }

    @Override
    public int hashCode() {
        // Combines as ((id * 31) + type) * 31 plus the notification's hash; id 1 and type 0 give
        // 961 plus that hash. The notification must be non-null here and in equals.
        return this.notification.hashCode() + (((this.notificationId * 31) + this.foregroundServiceType) * 31);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // null and objects of any other class are never equal to this one.
        if (object == null || ForegroundInfo.class != object.getClass()) {
            return false;
        }
        ForegroundInfo foregroundInfo = (ForegroundInfo) object;
        return this.notificationId == foregroundInfo.notificationId && this.foregroundServiceType == foregroundInfo.foregroundServiceType && this.notification.equals(foregroundInfo.notification);
    }
}
