/*
 * Groups the latest video and image CloudTypeBean entries with a map from string keys to lists of
 * CloudHistoryBean.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudListPojo {
    public CloudTypeBean lastVedio;
    public CloudTypeBean lastImage;
    public HashMap<String, ArrayList<CloudHistoryBean>> histories;
}
