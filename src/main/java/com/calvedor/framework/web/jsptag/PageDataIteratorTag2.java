/*
 * Repeats its body for each element of a list found by the attribute name controllerId in any
 * scope, exposing each element under the tag's id. Each element must itself be a List. doStartTag
 * copies the outer list and exposes its first element, doAfterBody advances the shared iterator,
 * and doEndTag writes the buffered body and removes both attributes. An absent or empty list skips
 * the body.
 */
package com.calvedor.framework.web.jsptag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 自定义标签，用于迭代List里包含List对象的PageData对象
 */
public class PageDataIteratorTag2 extends BodyTagSupport
{

    /**
     * Attribute name of the outer list, set through setController and searched in all scopes.
     */
    private String controllerId;

    /**
     * Copy of the outer list; doEndTag clears only this copy.
     */
    private List recordList;
    /**
     * Shared by doStartTag and doAfterBody to keep the position between body passes.
     */
    private Iterator i;

    /**
     * Set the controllerId.
     * 
     * @param controllerId
     *            the controllerId to be set.
     */
    public void setController(String controllerId)
    {
        this.controllerId = controllerId;
    }

    /**
     * do start.
     * 
     * @return SKIP_BODY EVAL_BODY_AGAIN
     * @throws JspException
     *             shouldn't occur.
     */
    public int doStartTag() throws JspException
    {
        recordList = (List) this.pageContext
                .findAttribute(controllerId);
        if (recordList == null)
        {
            return SKIP_BODY;
        }
        // 迭代列表的副本: doEndTag清空的不是调用者的列表
        recordList = new ArrayList(recordList);

        i = recordList.iterator();
        if (i.hasNext())
        {
            // The cast throws ClassCastException for an element that is not a List. Returning
            // EVAL_BODY_AGAIN, equal in value to EVAL_BODY_BUFFERED, buffers the body output.
            this.pageContext.setAttribute(this.getId(), (List) i.next());
            return EVAL_BODY_AGAIN;
        }
        return SKIP_BODY;
    }

    /**
     * do after body.
     * 
     * @return SKIP_BODY EVAL_BODY_AGAIN
     * @throws JspException
     *             shouldn't occur.
     */
    public int doAfterBody() throws JspException
    {
        if (i.hasNext())
        {
            this.pageContext.setAttribute(this.getId(), (List) i.next());
            return EVAL_BODY_AGAIN;
        }
        return SKIP_BODY;
    }

    /**
     * do end.
     * 
     * @return EVAL_PAGE
     * @throws JspException
     *             shouldn't occur.
     */
    public int doEndTag() throws JspException
    {
        if (bodyContent != null)
        {
            try
            {
                // Writes every buffered pass of the body to the enclosing writer; without it the
                // rows would not appear.
                bodyContent.writeOut(getPreviousOut());
            }
            catch (final IOException ioe)
            {
                throw new JspTagException(ioe.getMessage());
            }
        }

        if (recordList != null)
        {
            recordList.clear();
            recordList = null;
        }

        this.pageContext.removeAttribute(this.getId());
        // Removing without a scope clears the name from every scope, so the outer list is gone for
        // the rest of the request.
        this.pageContext.removeAttribute(controllerId);

        return EVAL_PAGE;
    }
}
