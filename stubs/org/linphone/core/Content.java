// Stand-in for the SIP SDK's org.linphone.core.Content (no registry serves the SDK): a typed body.
package org.linphone.core;

public class Content {
    private String type;
    private String subtype;
    private String utf8Text;

    Content() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setUtf8Text(String utf8Text) {
        this.utf8Text = utf8Text;
    }
}
