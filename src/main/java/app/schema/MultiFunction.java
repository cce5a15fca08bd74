/*
 * One Function1 whose behaviour is picked by kind, with payload holding the object each branch
 * works on. Each kind must be paired with the matching payload type, or its cast fails. Kinds 0
 * and 2 format one element of a descriptor as "name: serialName". Kind 1 resets an
 * ElementBuilder's annotations. Kind 3 prunes set-valued preferences to today's day key and stores
 * a count. Any other kind posts a token and a consultant id as JSON to the pair-login endpoint.
 */
package app.schema;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.json.JsonElementKt;

import http.ApiDispatcher;

import prefs.MutablePrefs;
import prefs.PrefKey;

import stats.DailyCounter;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlinx.serialization.json.JsonObject;

import pl.dordelin.app.PairActivity;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import app.listeners.Api;
import app.listeners.LoginConsultant;

public final class MultiFunction implements Function1 {
    public final int kind;
    public final Object payload;

    public MultiFunction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                SerialDescriptor source = (SerialDescriptor) payload;
                // Index i selects both the element name and the nested descriptor. For example,
                // element "id" whose descriptor is named "kotlin.Int" gives "id: kotlin.Int".
                return source.getElementName(intValue) + ": " + source.getElementDescriptor(intValue).getSerialName();
            case 1:
                ElementBuilder elementBuilder = (ElementBuilder) obj;
                Intrinsics.checkNotNullParameter(elementBuilder, "$this$buildSerialDescriptor");
                ((KSerializer) payload).getClass();
                // Only the builder's annotations are reset; elements already added stay. The
                // serializer payload is only null-checked through getClass.
                elementBuilder.annotations = CollectionsKt.emptyList();
                return Unit.INSTANCE;
            case 2:
                int intValue2 = ((Integer) obj).intValue();
                PluginGeneratedSerialDescriptor generated = (PluginGeneratedSerialDescriptor) payload;
                return generated.getElementName(intValue2) + ": " + generated.getElementDescriptor(intValue2).getSerialName();
            case 3:
                // Keep only today's entry in every set preference and store how many were kept
                MutablePrefs preferences = (MutablePrefs) obj;
                ((DailyCounter) payload).getClass();
                long count = 0;
                for (Map.Entry entry : (Set<Map.Entry>) preferences.asMap().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        PrefKey key = (PrefKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        String today = DailyCounter.dayKey(System.currentTimeMillis());
                        // A set holding today's key is replaced by a one-element unmodifiable set,
                        // so {older, today} becomes {today}. A set without today's key is removed
                        // entirely. Preferences whose value is not a Set are left untouched.
                        if (set.contains(today)) {
                            Object[] elements = {today};
                            HashSet hashSet = new HashSet(1);
                            // With one element and an empty set, the duplicate branch cannot be
                            // reached; the loop only adds today's key after a non-null check.
                            for (int i = 0; i < 1; i++) {
                                Object element = elements[i];
                                Objects.requireNonNull(element);
                                if (!hashSet.add(element)) {
                                    throw new IllegalArgumentException("duplicate element: " + element);
                                }
                            }
                            Set unmodifiableSet = Collections.unmodifiableSet(hashSet);
                            preferences.set(key, unmodifiableSet);
                            count++;
                        } else {
                            preferences.remove(key);
                        }
                    }
                }
                PrefKey countKey = DailyCounter.COUNT_KEY;
                // When no set was kept, the count key is removed rather than stored as 0. For
                // example, three set preferences of which two contain today store 2.
                if (count == 0) {
                    preferences.remove(countKey);
                } else {
                    preferences.set(countKey, Long.valueOf(count));
                }
                return null;
            default:
                // Both the token and the consultant id must be non-null. The LinkedHashMap keeps
                // "token" ahead of "consultant_id" in the body, and the result is whatever
                // Api.post returns.
                String token = (String) obj;
                int pairFlags = PairActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(token, "token");
                ApiDispatcher apiDispatcher = Api.JSON_MEDIA_TYPE;
                String consultantId = ((LoginConsultant) payload).id;
                Intrinsics.checkNotNullParameter(consultantId, "consultantId");
                Map map = new LinkedHashMap();
                map.put("token", JsonElementKt.JsonPrimitive(token));
                map.put("consultant_id", JsonElementKt.JsonPrimitive(consultantId));
                return Api.post("/v1/app/pair-login", new JsonObject(map));
        }
    }
}
