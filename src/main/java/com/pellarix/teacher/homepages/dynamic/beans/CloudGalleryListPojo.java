/*
 * Pairs one list of MessageDynamicItem entries with its MetaBean, as public fields with no logic.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

public class CloudGalleryListPojo {


    public ArrayList<MessageDynamicItem> list;
    public MetaBean meta;
}
