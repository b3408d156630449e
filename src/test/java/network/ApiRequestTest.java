package network;

import static org.junit.Assert.assertEquals;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.model.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.api.LoginRequest;
import app.api.SendCodeRequest;

public class ApiRequestTest extends AppTestCase {

    /** Records the callbacks in the order the caller sees them. */
    private static <T> List<String> send(ApiRequest<T> request) {
        List<String> calls = new ArrayList<>();
        request.setCallback(new RequestCallback<T>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onSuccess(T data) {
                calls.add("success " + (data instanceof User ? ((User) data).getUsername() : data));
            }

            @Override
            public void onFailure(int code, String msg) {
                calls.add("failure " + code + " " + msg);
            }
        });
        request.execute("test");
        waitUntil(() -> calls.size() == 3);
        return calls;
    }

    @Test
    public void loginHandsTheUserOnOrTheServersMessage() {
        assertEquals("[start, finish, success seller]", send(new LoginRequest("seller", "seller123")).toString());
        assertEquals("[start, finish, failure 1 账号或密码错误]", send(new LoginRequest("seller", "wrong")).toString());
    }

    @Test
    public void captchaRequiredReachesOnFailureWith9999() {
        List<String> calls = send(new SendCodeRequest("13800000001", "login", ""));
        assertEquals("failure 9999 请输入图形验证码", calls.get(2));
    }
}
