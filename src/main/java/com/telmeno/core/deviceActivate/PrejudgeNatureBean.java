/*
 * Declares a type with no members.
 */
package com.telmeno.core.deviceActivate;

public class PrejudgeNatureBean {
}
