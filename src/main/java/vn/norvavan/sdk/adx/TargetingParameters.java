/*
 * Holds one request's age, gender and custom keyword pairs for mediation adapters. toString prints
 * only the number of keywords, not their values.
 */
package vn.norvavan.sdk.adx;

import android.util.Pair;

import java.util.ArrayList;

/**
 * The request's targeting (age, gender, custom keywords) as handed to mediation adapters.
 */
public class TargetingParameters {
    private final String age;
    private final AdView.GENDER gender;
    private final ArrayList<Pair<String, String>> customKeywords;

    /**
     * RequestParams passes a fresh copy of its keyword list, so later keyword changes do not reach
     * an instance already handed out.
     */
    TargetingParameters(String age, AdView.GENDER gender, ArrayList<Pair<String, String>> customKeywords) {
        this.age = age;
        this.gender = gender;
        this.customKeywords = customKeywords;
    }

    @Override
    public String toString() {
        return "TargetingParameters{age=" + age + ", gender=" + gender + ", keywords=" + customKeywords.size() + "}";
    }
}
