/*
 * Callbacks that a permission manager handles for its host activity: starting the request, then
 * receiving runtime-permission and special-permission results. It is Serializable so it can travel
 * inside an intent.
 */
package com.telbeFen.AppWidget.Permissions;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

interface BasePermissionManager extends Serializable {

    void onRequestPermissionsResult(final AppCompatActivity pActivity, final int pRequestCode, final String[] pPermissions, final int[] pGranted);

    void onSpecialPermissionResult(final AppCompatActivity pActivity, final String pPermission, boolean pIsGranted);

    void requestPermissions(final AppCompatActivity pActivity);
}
