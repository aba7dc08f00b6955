package com.pellarix.teacher.entity;

/**
 * 学生荣誉 数据
 */
public class StudentHonorMenuBean {
}
