/*
 * Tests Api's JSON helpers and HTTP rules under Robolectric, plus how TaskRunnable hands a
 * provided value to a waiting handler. Every test runs after TestSupport.backend in setUp. The
 * post test also pairs a device and turns the stub outage on and then off again, so the backend is
 * left as it was found.
 */
package pl.dordelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.constraints.TaskRunnable;
import app.listeners.Api;
import app.listeners.ApiResult;
import app.listeners.LoginConsultant;
import components.OptionalProvider;
import inject.ComponentProvider;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    /** Api reads the backend setting once, so it is set before any test here loads Api. */
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    private static JsonObject parse(String text) {
        // The cast holds only because every text parsed in these tests is a JSON object.
        return (JsonObject) Api.JSON.parseElement(text);
    }

    @Test
    public void extractStringRules() {
        // The object has one field each for a string, a JSON null and a nested object.
        JsonObject json = parse("{\"a\":\"x\",\"n\":null,\"o\":{\"b\":1}}");
        assertEquals("x", Api.extractString("a", json));
        assertNull(Api.extractString("missing", json));
        assertNull(Api.extractString("a", null));
        // A JSON null comes back as the text "null", not as a Java null.
        assertEquals("null", Api.extractString("n", json));
        // A nested object is not a primitive, so extracting it throws instead of returning text.
        assertThrows(IllegalArgumentException.class, () -> Api.extractString("o", json));
    }

    @Test
    public void postGivesTheStatusWithAnObjectBodyOnlyAndThrowsWithoutAnAnswer() throws Exception {
        TestSupport.setUp();
        TestSupport.pair(false);
        // An unknown path still returns its 404 status, with body left null because the answer is
        // not a JSON object.
        ApiResult text = Api.post("/nowhere", parse("{\"public_key\":\"" + TestSupport.PK + "\",\"consultant_id\":\"c1\"}"));
        assertEquals(404, text.code);
        assertNull(text.body);
        // While the outage drops connections, post throws IOException instead of returning a
        // result.
        TestSupport.call("POST", "/stub/outage", "{\"on\":true,\"drop\":true}");
        assertThrows(IOException.class, () -> Api.post("/v1/presence", new JsonObjectBuilder().build()));
        TestSupport.call("POST", "/stub/outage", "{\"on\":false}");
    }

    @Test
    public void consultantDecodingIgnoresUnknownKeysAndNeedsRequiredFields() {
        Object list = Api.JSON.decode(BuiltinSerializersKt.ListSerializer(LoginConsultant.Companion.serializer()),
                Api.JSON.parseElement("[{\"id\":\"c1\",\"name\":\"A\",\"phone\":\"1\",\"extra\":5}]"));
        // The unknown key extra is skipped, and the list must equal a single consultant with the
        // same id, name and phone.
        assertEquals(List.of(new LoginConsultant(7, "c1", "A", "1", false)), list);
        MissingFieldException e = assertThrows(MissingFieldException.class, () -> Api.JSON.decode(
                BuiltinSerializersKt.ListSerializer(LoginConsultant.Companion.serializer()),
                Api.JSON.parseElement("[{\"id\":\"c1\",\"phone\":\"1\"}]")));
        // Only name is missing, so the exception lists only that field.
        assertEquals(List.of("name"), e.getMissingFields());
    }

    @Test
    public void providingAValueHandsItToTheWaitingHandler() {
        OptionalProvider provider = new OptionalProvider();
        List<Object> got = new ArrayList<>();
        // The handler records what the provider yields at the moment the handler is called.
        provider.handler = p -> got.add(p.get());
        ComponentProvider value = () -> "v";
        // Running TaskRunnable with kind 4 must call the handler once with "v" and leave value as
        // the provider's delegate.
        new TaskRunnable(provider, 4, value).run();
        assertEquals(List.of("v"), got);
        assertEquals(value, provider.delegate);
    }
}
