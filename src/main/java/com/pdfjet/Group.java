/*
 * Declares an empty public class Group in the com.pdfjet package, with no fields or methods.
 */
package com.pdfjet;

public class Group
{
}
