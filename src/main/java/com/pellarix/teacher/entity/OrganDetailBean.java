package com.pellarix.teacher.entity;

/**
 * Declares an empty class with no fields or methods of its own.
 */
public class OrganDetailBean  {
}
