/*
 * Picks the page fragment for one media item. The type "image" gets an image fragment for its
 * fileUrl. Any other type gets a video fragment, which also receives autoPlay.
 */
package com.pellarix.teacher.homepages.message;

import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

public class FragmentFactory {
	public static BasePageFragmenet getFragment(MessageDynamicItem item, int pos,boolean autoPlay) {
		if ("image".equals(item.type)) {
			return MessageImageItemFragment.newInstaince(item.fileUrl);
		} else {
			return MessageVideotemFragment.newInstaince(item.fileUrl,autoPlay);
		}
	}
}
