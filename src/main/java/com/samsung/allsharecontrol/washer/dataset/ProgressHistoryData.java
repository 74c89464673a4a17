/*
 * Ordered list of ProgressEnum steps that converts to and from delimited text: toString joins the
 * names with commas, and setHistory rebuilds the list from such a string.
 */
package com.samsung.allsharecontrol.washer.dataset;

import java.util.ArrayList;

public class ProgressHistoryData extends ArrayList<ProgressEnum>
{
    private static final long serialVersionUID = 123893874L;

    private static final String DELIMETER = ",";

    /**
     * Returns the progress history as a comma separated list.
     * 
     * <pre>
     * example
     * Prewash,Wash,Rinse,Spin,Wrinkleprevent,Finish
     * </pre>
     */
    @Override
    public String toString()
    {
        return toString(DELIMETER);
    }

    public String toString(String delimeter)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++)
        {
            ProgressEnum p = this.get(i);
            sb.append(p.toString());
            // The delimiter goes only between elements, so an empty list gives "" and a single
            // element gives its bare name.
            if (i != size() - 1)
            {
                sb.append(delimeter);
            }
        }
        return sb.toString();
    }

    public void setHistory(String history)
    {
        // A null history throws here, before clear runs, so the list is left unchanged.
        String[] strings = history.split(DELIMETER);
        this.clear();
        for (String token: strings)
        {
            // Tokens are trimmed and unknown names are skipped, so "Wash, Rinse,Foo" yields [Wash,
            // Rinse].
            try
            {
                ProgressEnum p = ProgressEnum.valueOf(token.trim());
                this.add(p);
            }
            catch (Exception e)
            {

            }
        }
    }
}
