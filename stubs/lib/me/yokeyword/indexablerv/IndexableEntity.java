/*
 * Small stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), written for
 * this project because no registry serves it. Only the members the app calls.
 */
package me.yokeyword.indexablerv;

/**
 * A row of an indexed list. getFieldIndexBy gives the text the row is sorted and sectioned by;
 * the layout hands back that text (setFieldIndexBy) and the sort key it used
 * (setFieldPinyinIndexBy).
 */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
