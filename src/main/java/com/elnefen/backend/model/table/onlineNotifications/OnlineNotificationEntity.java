/*
 * Holds a notification with an id, validity bounds kept as plain strings, a type, content, and
 * disabled and synchronized flags. equals and hashCode compare id, validFrom, validTo and type
 * ignoring case, and content exactly. The two flags take no part, so changing them does not move
 * an instance within a hash set. foldHash case-folds each code point so that hashCode stays
 * consistent with the case-insensitive comparison.
 */
package com.elnefen.backend.model.table.onlineNotifications;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class OnlineNotificationEntity
{
    private String id;
    private String validFrom;
    private String validTo;
    private String type;
    private String content;
    private boolean disabled;
    /**
     * The underscore is needed because synchronized is a reserved word in Java.
     */
    private boolean _synchronized;

    @Override
    public boolean equals(Object obj)
    {
        boolean res = false;

        // A null argument or another type fails the instanceof test and gives false; subclasses
        // pass it.
        if (obj instanceof OnlineNotificationEntity)
        {
            OnlineNotificationEntity temp = (OnlineNotificationEntity) obj;

            // An unset field equals only an unset field, as hashCode counts both as 0.
            if (StringUtils.equalsIgnoreCase(this.id, temp.getId())
                    && StringUtils.equalsIgnoreCase(this.validFrom, temp.getValidFrom())
                    && StringUtils.equalsIgnoreCase(this.validTo, temp.getValidTo())
                    && StringUtils.equalsIgnoreCase(this.type, temp.getType())
                    && Objects.equals(this.content, temp.getContent()))
                res = true;
        }

        return res;
    }

    @Override
    public int hashCode()
    {
        int h = foldHash(id);
        // Each field is folded in with the usual multiply-by-31 step, in the same order that
        // equals checks them.
        h = 31 * h + foldHash(validFrom);
        h = 31 * h + foldHash(validTo);
        h = 31 * h + foldHash(type);
        // content is compared exactly in equals, so its plain String hash is used.
        h = 31 * h + (content == null ? 0 : content.hashCode());
        return h;
    }

    /**
     * Upper-cases and then lower-cases each code point so that case variants hash alike: "Ab" and
     * "ab" both give 31*97+98 = 3105.
     */
    private static int foldHash(String s)
    {
        if (s == null)
            return 0;
        int h = 0;
        for (int i = 0; i < s.length(); )
        {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            // Stepping by charCount reads a surrogate pair as one code point rather than as two
            // chars.
            i += Character.charCount(cp);
        }
        return h;
    }

    public String getContent()
    {
        return content;
    }

    public boolean getDisabled()
    {
        return disabled;
    }

    public String getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getValidFrom()
    {
        return validFrom;
    }

    public String getValidTo()
    {
        return validTo;
    }

    public boolean isSynchronized()
    {
        return _synchronized;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setSynchronized(boolean _synchronized)
    {
        this._synchronized = _synchronized;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValidFrom(String validFrom)
    {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo)
    {
        this.validTo = validTo;
    }
}
