/*
 * Empty Fragment subclass with only a public no-argument constructor.
 */
package com.pellarix.teacher.homepages;

import androidx.fragment.app.Fragment;

public class BasePageFragmenet extends Fragment {

    public BasePageFragmenet() {

    }

}
