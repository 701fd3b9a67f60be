package com.cylelor.utilities.level2.certification;

import com.cylelor.utilities.level2.state.Level2Listener;

/**
 * 2档license状态回调接口
 */
public interface CertificationStatusCallback extends Level2Listener<CertificationStatus> {

}
