/*
 * Immutable pair of an HTTP status code and the parsed JSON object body, which may be null. It has
 * value equality on both fields.
 */
package app.listeners;

import kotlinx.serialization.json.JsonObject;
import kotlin.jvm.internal.Intrinsics;

public final class ApiResult {
    public final int code;
    public final JsonObject body;

    public ApiResult(int code, JsonObject body) {
        this.code = code;
        this.body = body;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiResult)) {
            return false;
        }
        ApiResult apiResult = (ApiResult) obj;
        if (this.code != apiResult.code) {
            return false;
        }
        return Intrinsics.areEqual(this.body, apiResult.body);
    }

    public final int hashCode() {
        // The hash is 31 times the code plus the body hash, with 0 for a null body. For example,
        // code 200 with no body gives 6200.
        int codeHash = Integer.hashCode(this.code) * 31;
        JsonObject body = this.body;
        return codeHash + (body == null ? 0 : body.hashCode());
    }

    public final String toString() {
        return "ApiResult(code=" + this.code + ", body=" + this.body + ")";
    }
}
