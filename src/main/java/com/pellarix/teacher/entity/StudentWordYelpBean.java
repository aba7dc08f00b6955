/*
 * The constructor fills list with three identical strings, so a new instance starts with size
 * three.
 */
package com.pellarix.teacher.entity;

import java.util.ArrayList;
import java.util.List;

public class StudentWordYelpBean {
    public List<String> list = new ArrayList<>();

    public StudentWordYelpBean() {
        list.add("aa");
        list.add("aa");
        list.add("aa");
    }
}
