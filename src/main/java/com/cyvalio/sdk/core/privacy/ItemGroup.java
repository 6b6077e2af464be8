/*
 * Named group of ImageItem entries with an int position that starts at 0.
 */
package com.cyvalio.sdk.core.privacy;

import java.util.List;

public class ItemGroup {
    public String name;
    public List<ImageItem> items;
    public int position = 0;
}
