package com.privenex.filemanager.home;

/**
 * The office home screen as the permission notice starts it.
 */
public class SecOfficeHomeActivity extends OfficeHomeActivity {
}
