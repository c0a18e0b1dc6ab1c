package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A virtual meeting as the editor and the list show it. host is the key of the organizing host;
 * the server gives id and accessCode once the meeting exists.
 */
public final class VmDetail {
    private String id;
    private String title;
    private String description;
    private String location;
    private String company;
    private Date startTime;
    private Date endTime;
    private boolean autoDialOut;
    private String host;
    private CallToValue callTo;
    private String accessCode;
    private List<Attendee> attendees;

    /** A new meeting: starting now, for one hour, dialing out to its attendees. */
    public static VmDetail create() {
        VmDetail vm = new VmDetail();
        vm.startTime = new Date(DeviceUtils.currentTimeMillis());
        vm.endTime = new Date(vm.startTime.getTime() + TimeUnit.HOURS.toMillis(1));
        vm.autoDialOut = true;
        vm.attendees = new ArrayList<>();
        return vm;
    }

    /** A field by field copy; the attendee list is copied too, the attendees are immutable. */
    public VmDetail copy() {
        VmDetail vm = new VmDetail();
        vm.id = id;
        vm.title = title;
        vm.description = description;
        vm.location = location;
        vm.company = company;
        vm.startTime = startTime;
        vm.endTime = endTime;
        vm.autoDialOut = autoDialOut;
        vm.host = host;
        vm.callTo = callTo;
        vm.accessCode = accessCode;
        vm.attendees = attendees == null ? null : new ArrayList<>(attendees);
        return vm;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public boolean isAutoDialOut() { return autoDialOut; }
    public void setAutoDialOut(boolean autoDialOut) { this.autoDialOut = autoDialOut; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    /** The host key the host picker selects for this meeting. */
    public String getHostSelection() { return host; }
    public CallToValue getCallTo() { return callTo; }
    public void setCallTo(CallToValue callTo) { this.callTo = callTo; }
    public String getAccessCode() { return accessCode; }
    public void setAccessCode(String accessCode) { this.accessCode = accessCode; }
    public List<Attendee> getAttendees() { return attendees; }
    public void setAttendees(List<Attendee> attendees) { this.attendees = attendees; }

    @Override
    public String toString() {
        return "VmDetail(id=" + id + ", title=" + title + ", start=" + startTime + ", end=" + endTime
                + ", host=" + host + ", callTo=" + callTo + ", attendees=" + attendees + ")";
    }
}
