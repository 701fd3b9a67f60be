/* Stand-in gateway (stubs/com/wellebex/armo/sdk/common/net/MacsGateway), area: phone registration (210). l_action_in=1 sends a new verification code to vc_mobile_tel (kept in the phone's row of phone/phones, where a test reads it, since no SMS leaves this machine); l_action_in=2 checks vc_pwd against it and answers the phone's vc_certificate. */
package standin.gateway;

import standin.data.StandInData;
import standin.data.Table;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneArea implements GatewayArea {

    private static final int REGISTER_FUNCTION = 210;

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Functions functions, StandInData data) {
        final Table phones = data.table("phone/phones");
        functions.on(REGISTER_FUNCTION, new Handler() {
            @Override
            public Answer answer(GatewayRequest request) {
                String mobile = request.get("vc_mobile_tel").trim();
                if (!mobile.matches("1\\d{10}")) {
                    return Answer.error(request, "-210", "手机号码格式不正确");
                }
                synchronized (phones) {
                    Map<String, String> phone = phones.first("mobile", mobile);
                    if (phone == null) {
                        Map<String, String> values = new LinkedHashMap<>();
                        values.put("mobile", mobile);
                        phone = phones.add(values);
                    }
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("error_no", "0");
                    row.put("error_info", "");
                    switch (request.getInt("l_action_in", 0)) {
                        case 1:
                            phone.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
                            return Answer.row(request, row);
                        case 2:
                            String code = phone.get("code");
                            if (code == null || code.isEmpty() || !code.equals(request.get("vc_pwd").trim())) {
                                return Answer.error(request, "-211", "验证码错误，请重新输入");
                            }
                            if (phone.get("vc_certificate").isEmpty()) {
                                phone.put("vc_certificate", Long.toHexString(RANDOM.nextLong()).toUpperCase());
                            }
                            row.put("vc_certificate", phone.get("vc_certificate"));
                            return Answer.row(request, row);
                        default:
                            return Answer.error(request, "-212", "不支持的操作");
                    }
                }
            }
        });
    }
}
