package com.cylelor.module.service.startactivityforresult;

import com.wellebex.winner.application.hsactivity.register.FzzqPhoneNumLoginActivity;

/**
 * Opens the phone number verification screen for a result, with the parameters of LoginActivityService.
 */
public class FzzqPhoneNumLoginActivityService extends LoginActivityService {
    static final String SERVICE_NAME = "com.cylelor.module.service.startactivityforresult.FzzqPhoneNumLoginActivityService";

    public FzzqPhoneNumLoginActivityService() {
        super(SERVICE_NAME, FzzqPhoneNumLoginActivity.class);
    }
}
