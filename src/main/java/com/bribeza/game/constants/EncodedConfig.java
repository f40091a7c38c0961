/*
 * Holds one block of encoded text as a public instance field. Nothing in this class decodes,
 * parses or validates it, so all interpretation happens wherever the field is read. The class has
 * no methods and no static members, so a caller must create an instance to reach the value.
 */
package com.bribeza.game.constants;

/**
 * Only the implicit no-argument constructor exists, so new EncodedConfig() is the one way to
 * obtain the value, and every instance holds the same string.
 */
public class EncodedConfig {
    /**
     * Every piece is a string literal, so the whole concatenation is a compile-time constant
     * expression that the compiler joins once rather than at each construction. The leading empty
     * literal adds nothing to the value. Every other piece ends in a newline, so the value has a
     * line break after each chunk, including the last one. A reader that rejects whitespace must
     * strip these breaks before decoding. The chunks must be kept exactly as written, because
     * editing, reordering or rewrapping any of them changes the value.
     */
    public final String encodedConfig = "" +
            "eyJpc19wcm9iYWJpbGl0eSI6ZmFsc2UsImFkX2lfc2hvd19kdXJhdGlvbiI6MCwiY2xvdWRfdXBk\n" +
            "YXRlX2RlbGF5IjozNjAwMDAwLCJhZF9jb25maWciOnsiYWRfbWF4X2NhY2hlX2NvdW50IjozLCJh\n" +
            "ZF9uYXRpdmVfbWF4X2NhY2hlX2NvdW50IjoxLCJhZF9zaG93X21pbl9kZWxheV90aW1lIjoxMCwi\n" +
            "YWRtb2JfaV9jYWNoZV90aW1lIjozNjAwMDAsImNvbm5lY3RfYWRfY2xvdWQiOlt7InBsYXRmb3Jt\n" +
            "X2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoi\n" +
            "bGV2ZWxfaV9hZGJfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYw\n" +
            "MzkxMzIyNTY3ODM4LzgyMjE3ODQyNjEiLCJ3ZWlnaHQiOjF9LHsicGxhdGZvcm1fY2FjaGVfdHlw\n" +
            "ZSI6MTAwMDAxLCJpZCI6MTAwMDA2LCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJsZXZlbF9pc19i\n" +
            "aWRkaW5nIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiI1NDMxODE2Iiwid2VpZ2h0IjoyfSx7\n" +
            "InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjEwMDAwMSwibG9hZERlbGF5U2VjIjow\n" +
            "LCJuYW1lIjoibGV2ZWxfaV9hZGJfbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBw\n" +
            "LXB1Yi03ODYwMzkxMzIyNTY3ODM4LzQxODM5NDE2ODkiLCJ3ZWlnaHQiOjN9LHsicGxhdGZvcm1f\n" +
            "Y2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MTAwMDAxLCJsb2FkRGVsYXlTZWMiOjAsIm5hbWUiOiJs\n" +
            "ZXZlbF9pX2FkYl9sIiwic2hvd0RlbGF5TWluIjowLjAsInVuaXQiOiJjYS1hcHAtcHViLTc4NjAz\n" +
            "OTEzMjI1Njc4MzgvNjYxODUzMzMzOSIsIndlaWdodCI6NH1dLCJlbmNvdXJhZ2VfYWRfY2xvdWQi\n" +
            "Om51bGwsImV4dHJhX25hdGl2ZV9hZF9jbG91ZCI6bnVsbCwibmF0aXZlX2FkX2Nsb3VkIjpbeyJw\n" +
            "bGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjo0MDAwMDIsImxvYWREZWxheVNlYyI6MCwi\n" +
            "bmFtZSI6Im5hdF9hZF9uX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6ImNhLWFwcC1wdWIt\n" +
            "Nzg2MDM5MTMyMjU2NzgzOC85Mzc5MzA4NDg5Iiwid2VpZ2h0IjoxfSx7InBsYXRmb3JtX2NhY2hl\n" +
            "X3R5cGUiOjEwMDAwMSwiaWQiOjQwMDAwMiwibG9hZERlbGF5U2VjIjowLCJuYW1lIjoibmF0X2Fk\n" +
            "X25fbSIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3\n" +
            "ODM4LzI4MDE5MzY2MjYiLCJ3ZWlnaHQiOjJ9XSwic2hvd19mYl9sb2FkaW5nX3RpbWUiOjE1MDAs\n" +
            "InNwZWNpYWxfYWRfY2xvdWQiOm51bGwsInNwZWNpYWxfdmlkZW9fYWRfY2xvdWQiOm51bGwsInNw\n" +
            "bGFzaF9hZF9jbG91ZCI6bnVsbCwidmlkZW9fbWF4X2NhY2hlX2NvdW50IjoyLCJ2aWRlb19hZF9j\n" +
            "bG91ZCI6W3sicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n" +
            "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n" +
            "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC81Nzk1Mjg2NjkzIiwid2VpZ2h0IjoyfSx7InBs\n" +
            "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwNiwibG9hZERlbGF5U2VjIjowLCJu\n" +
            "YW1lIjoicmV3YXJkX2lzX2JpZGRpbmdfaCIsInNob3dEZWxheU1pbiI6MC4wLCJ1bml0IjoiNTQz\n" +
            "MTgxMiIsIndlaWdodCI6MX0seyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjozMDAw\n" +
            "MDEsImxvYWREZWxheVNlYyI6MCwibmFtZSI6InJld2FyZF9hZGJfbSIsInNob3dEZWxheU1pbiI6\n" +
            "MC4wLCJ1bml0IjoiY2EtYXBwLXB1Yi03ODYwMzkxMzIyNTY3ODM4Lzk1NDI5NjAwMTEiLCJ3ZWln\n" +
            "aHQiOjR9LHsicGxhdGZvcm1fY2FjaGVfdHlwZSI6MTAwMDAxLCJpZCI6MzAwMDAxLCJsb2FkRGVs\n" +
            "YXlTZWMiOjAsIm5hbWUiOiJyZXdhcmRfYWRiX2wiLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6\n" +
            "ImNhLWFwcC1wdWItNzg2MDM5MTMyMjU2NzgzOC8xNjUyNTA2NDg5Iiwid2VpZ2h0Ijo1fSx7InBs\n" +
            "YXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjMwMDAwMiwibG9hZERlbGF5U2VjIjowLCJu\n" +
            "YW1lIjoicmV3YXJkX2ZiX2giLCJzaG93RGVsYXlNaW4iOjAuMCwidW5pdCI6IjkwODk1ODUwMzE2\n" +
            "ODI0M185MjExMjgwMjUyODQ2MjQiLCJ3ZWlnaHQiOjN9XSwieW9hZHhfbmF0aXZlX2FkX2Nsb3Vk\n" +
            "IjpbeyJwbGF0Zm9ybV9jYWNoZV90eXBlIjoxMDAwMDEsImlkIjoxMzAwMDEsImxvYWREZWxheVNl\n" +
            "YyI6MCwibmFtZSI6ImJvdHRvbV9uYXRpdmVfeW9hZHhfbiIsInNob3dEZWxheU1pbiI6MC4wLCJ1\n" +
            "bml0IjoiYm90dG9tX25hdGl2ZV95b2FkeF9uIiwid2VpZ2h0IjoxfV0sInlvYWR4X3B1c2hfYWRf\n" +
            "Y2xvdWQiOlt7InBsYXRmb3JtX2NhY2hlX3R5cGUiOjEwMDAwMSwiaWQiOjkwMDAwNSwibG9hZERl\n" +
            "bGF5U2VjIjowLCJuYW1lIjoiYm90dG9tX3lvYWR4X24iLCJzaG93RGVsYXlNaW4iOjAuMCwidW5p\n" +
            "dCI6ImJvdHRvbV95b2FkeF9uIiwid2VpZ2h0IjoxfV19LCJzcGVjX2NvdW50cnlfbGlzdCI6WyJV\n" +
            "UyIsIkNBIiwiR0IiLCJERSIsIkZSIiwiSlAiXX0=\n";
}
