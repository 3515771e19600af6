/*
 * Checks how YCUrl parses links through its public accessors, with one routable case and one set
 * of non-routable inputs.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How yc:// links are taken apart: type, name, id, decoded parameters. */
@RunWith(RobolectricTestRunner.class)
public class YCUrlTest {

    @Test
    public void linkIsSplitIntoTypeNameIdAndDecodedParameters() {
        // The padded, upper-case link shows that isYCUrl and the constructor trim the text and
        // match the scheme without regard to case.
        String link = " YC://Feature/OFFERS/42?url=https%3A%2F%2Ffeeds.example%2Fo.json%3Fteam%3D1&title=Hot%20deals ";
        assertTrue(YCUrl.isYCUrl(link));
        YCUrl url = new YCUrl(link);
        // The type comes back lower-cased, while the feature and id keep their case.
        assertEquals("feature", url.getType());
        assertEquals("OFFERS", url.getFeature());
        assertEquals("42", url.getId());
        // The parameter is decoded exactly once, so the nested link's %3F and %3D become ? and =,
        // but it is not split further.
        assertEquals("https://feeds.example/o.json?team=1", url.getQueryParameter("url"));
        assertEquals("Hot deals", url.getQueryParameter("title"));
        assertNull(url.getQueryParameter("code"));
        // toStringUrl returns the trimmed text with its original case, not a rebuilt URL.
        assertEquals(link.trim(), url.toStringUrl());

        YCUrl bare = new YCUrl("yc://action/YC_UNITY");
        assertEquals("action", bare.getType());
        assertEquals("YC_UNITY", bare.getFeature());
        // A link with no third path segment has a null id.
        assertNull(bare.getId());
    }

    @Test
    public void otherSchemesAndOpaqueLinksAreNotRoutable() {
        // A link with another scheme and a null input both return false rather than throwing.
        assertFalse(YCUrl.isYCUrl("https://example.com/feature/OFFERS"));
        assertFalse(YCUrl.isYCUrl(null));
        // Without "//" the link is opaque, so no query parameter is read from it.
        assertNull(new YCUrl("yc:feature/OFFERS?id=1").getQueryParameter("id"));
    }
}
