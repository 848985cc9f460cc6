/*
 * Answers whether a camera2 SessionConfiguration is supported, as a c_2 code. The list form asks
 * further SessionSupportCheck objects in order and returns the first non-zero answer. The device
 * form wraps the CameraDeviceSetup for one camera id and answers 1 when supported and 2 when not.
 * Lists may hold either form, so checks can nest.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

import app.dialog3.c_2;

public final class SessionSupportCheck {
    public final int mode;
    public final Object source;

    public SessionSupportCheck(ArrayList checks) {
        this.mode = 0;
        this.source = checks;
    }

    /**
     * The CameraAccessException from getCameraDeviceSetup is not caught, so construction itself
     * fails when the lookup throws.
     */
    public SessionSupportCheck(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        this.mode = 1;
        this.source = cameraManager.getCameraDeviceSetup(cameraId);
    }

    public final c_2 checkSupport(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        switch (this.mode) {
            case 0:
                {
                    // the first wrapped check with a non-zero result decides
                    ArrayList checks = (ArrayList) this.source;
                    int size = checks.size();
                    int index = 0;
                    c_2 result;
                    while (index < size) {
                        // Each element is cast to SessionSupportCheck, so the list must hold only
                        // such objects.
                        Object check = checks.get(index);
                        index++;
                        result = ((SessionSupportCheck) check).checkSupport(sessionConfiguration);
                        // Example: answers of 0, 2 and 1 return the 2, and the third check never
                        // runs.
                        if (result.a != 0) {
                            return result;
                        }
                    }
                    // Reached both for an empty list and when every check answered 0.
                    result = new c_2(0);
                    return result;
                }
            default:
                {
                    int supported;
                    CameraDevice.CameraDeviceSetup cameraDeviceSetup = (CameraDevice.CameraDeviceSetup) this.source;
                    if (cameraDeviceSetup.isSessionConfigurationSupported(sessionConfiguration)) {
                        supported = 1;
                    } else {
                        supported = 2;
                    }
                    String buildDate = System.getProperty("ro.build.date.utc");
                    if (buildDate != null) {
                        try {
                            Long.parseLong(buildDate);
                        } catch (NumberFormatException e) {
                        }
                    }
                    return new c_2(supported);
                }
        }
    }
}
