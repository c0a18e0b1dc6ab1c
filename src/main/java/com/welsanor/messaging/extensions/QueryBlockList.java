/*
 * Builds the IQ whose child element is an empty "blocklist" in urn:xmpp:blocking. The stored
 * blockList is not written into the XML.
 */
package com.welsanor.messaging.extensions;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import unnamed.BlockedContact;
import kotlin.jvm.internal.Intrinsics;

public final class QueryBlockList extends IQ {
  public List<BlockedContact> blockList;

  public QueryBlockList(List<BlockedContact> blockList) {
    super("blocklist", "urn:xmpp:blocking");
    Intrinsics.checkNotNullParameter(blockList, "blockList");
    this.blockList = blockList;
  }

  /**
   * Starts with an empty mutable list.
   */
  public QueryBlockList() {
    this(new ArrayList<BlockedContact>());
  }


  @Override
  public IQChildElementXmlStringBuilder getIQChildElementBuilder(
      IQChildElementXmlStringBuilder xml) {
    Intrinsics.checkNotNullParameter(xml, "xml");
    // Closing the opening tag with no children written leaves the element empty.
    xml.rightAngleBracket();
    return xml;
  }
}
