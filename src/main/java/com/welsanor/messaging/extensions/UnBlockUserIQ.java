/*
 * Builds the "unblock" IQ in urn:xmpp:blocking, writing one empty item element with a jid
 * attribute per BlockedContact, in list order.
 */
package com.welsanor.messaging.extensions;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import unnamed.BlockedContact;
import kotlin.jvm.internal.Intrinsics;

public final class UnBlockUserIQ extends IQ {
  public List<BlockedContact> jids;

  public UnBlockUserIQ(List<BlockedContact> list) {
    super("unblock", "urn:xmpp:blocking");
    Intrinsics.checkNotNullParameter(list, "list");
    this.jids = list;
  }

  @Override
  public IQChildElementXmlStringBuilder getIQChildElementBuilder(
      IQChildElementXmlStringBuilder xml) {
    Intrinsics.checkNotNullParameter(xml, "xml");
    xml.rightAngleBracket();
    Collection<?> is = jids;
    // A null or empty list sends an unblock with no items. In the blocking protocol, that asks the
    // server to unblock every contact.
    if (is != null && !is.isEmpty()) {
      for (BlockedContact blockedContact : jids) {
        xml.halfOpenElement("item");
        xml.attribute("jid", blockedContact.getJid());
        xml.closeEmptyElement();
      }
    }
    return xml;
  }

  public final List<BlockedContact> getJids() {
    return jids;
  }
}
