/*
 * Holds fixed storage mount path prefixes and classifies a file path by plain string prefix.
 * ExternalSD tests membership in the SD card or USB drive lists, and SDCardList picks an action
 * bar icon resource for a path.
 */
package com.privenex.common;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public interface DeviceConfig {
    
    public class ExternalSD {
        public static final String[] sdCardPaths = {
                                                     "/storage/external_sd",
                                                     "/Removable/MicroSD",
                                                     "/storage/extSdCard",
                                                     "/storage/sdcard2",
                                                     "/storage/extstorage",
                                                     "/storage/private",
                                                     "/storage/PersonalPage",
        };
        public static final String[] usbDrivePaths = {
                                                       "/storage/UsbDriveA",
                                                       "/storage/UsbDriveB",
                                                       "/storage/UsbDriveC",
                                                       "/storage/UsbDriveD",
                                                       "/storage/UsbDriveE",
                                                       "/storage/UsbDriveF" };   

        
        public static int getCount() {
            // Reports no SD card folders when B2BConfig.isBlackBerryApp() is true, and otherwise
            // the size of sdCardPaths (7).
            return B2BConfig.isBlackBerryApp() ? 0 : sdCardPaths.length;
        }
        
        /**
         * Returns the shared static array itself, not a copy.
         */
        public static String[] getFolderPath() {
            return sdCardPaths;
        }
        
        public static boolean isExternalUsbFile(String path) {
            for (String usbDrive : usbDrivePaths) {
                // startsWith matches text, not path segments, so "/storage/UsbDriveA2/doc" also
                // counts as a USB drive file. A null path throws NullPointerException.
                if (path.startsWith(usbDrive))
                    return true;
            }

            return false;
        }

        public static boolean isSdCardFile(String path) {
            for (String sdCardPath : sdCardPaths) {
                if (path.startsWith(sdCardPath))
                    return true;
            }

            return false;
        }
    }
    
    public class SDCardList {
        public static int getActionbarIcon(String path) {
            // The checks run in order and the first prefix match wins. Any path not matched keeps
            // the device icon, including the other SD card entries such as "/storage/external_sd".
            int ico_path_device = R.drawable.ico_path_device_n;

            if (path.startsWith("/storage/extSdCard")) {
                ico_path_device = R.drawable.ico_path_sdcard_n;
            } else if (path.startsWith("/storage/UsbDrive")) {
                ico_path_device = R.drawable.ico_path_usb_n;
            } else if(path.startsWith("/storage/PersonalPage")) {
                ico_path_device = R.drawable.ico_path_folder_n;
            }
            return ico_path_device;
        }
    }
}
