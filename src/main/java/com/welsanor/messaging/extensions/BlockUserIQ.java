/*
 * Builds the blocking-command IQ whose child element is "block" in the urn:xmpp:blocking
 * namespace. Each BlockedContact in the list becomes one empty item element carrying its jid
 * attribute.
 */
package com.welsanor.messaging.extensions;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import unnamed.BlockedContact;
import kotlin.jvm.internal.Intrinsics;

public final class BlockUserIQ extends IQ {
  public List<BlockedContact> jids;

  public BlockUserIQ(List<BlockedContact> list) {
    super("block", "urn:xmpp:blocking");
    Intrinsics.checkNotNullParameter(list, "list");
    this.jids = list;
  }

  @Override
  public IQChildElementXmlStringBuilder getIQChildElementBuilder(
      IQChildElementXmlStringBuilder xml) {
    Intrinsics.checkNotNullParameter(xml, "xml");
    // Closes the opening tag before any item children are appended.
    xml.rightAngleBracket();
    Collection<?> is = jids;
    // A null or empty list produces a block element with no items.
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
