/*
 * Declares no methods; HelpFragment implements it only as a type.
 */
package com.telbeFen.Help;

public interface OnSupportDescriptionChange
{

}
