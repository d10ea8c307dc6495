/*
 * Shows one palette entry, an icon glyph beside a caption, that adds a new field to the form being
 * edited when it is clicked: the click listener hands this entry to
 * FormFieldsDetailsLayout.addClonableComponentFromSourceField. The entry also carries an
 * application and an entity id that callers can set and read back.
 */
package org.seldania.layout.forms.utils;

import com.vaadin.server.Resource;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import org.seldania.layout.details.FormFieldsDetailsLayout;

public class SourceFieldComponent extends CustomComponent {
    private static final long serialVersionUID = 1L;

    /*
     * Application to which the element belongs
     */
    private String entityApplication;
    private String entityId;

    public String getEntityApplication() {
        return this.entityApplication;
    }

    public void setEntityApplication(final String entityApplication) {
        this.entityApplication = entityApplication;
    }

    public SourceFieldComponent(final FormFieldIcon icon, final String caption, final FormFieldsDetailsLayout fieldsDetailsLayout) {

        final HorizontalLayout mainLayout = new HorizontalLayout();
        mainLayout.setWidth(100f, Unit.PERCENTAGE);
        mainLayout.addStyleName("source_field_item");
        // The icon is stored on the root layout, not on this component, and getIcon is overridden
        // to read it from there.
        mainLayout.setIcon(icon);

        final Label iconLabel = new Label(icon.getHtml());
        // HTML mode is needed because getHtml returns a span with a character entity, which plain
        // text mode would show literally.
        iconLabel.setContentMode(ContentMode.HTML);
        iconLabel.addStyleName("source-icon-image");
        iconLabel.setWidth(40f, Unit.PIXELS);

        final Label textLabel = new Label(caption);
        textLabel.addStyleName("source-icon-text");
        textLabel.setWidth(100f, Unit.PERCENTAGE);

        mainLayout.addComponents(iconLabel, textLabel);

        // The icon label keeps its fixed 40 px width while the caption takes all spare space.
        mainLayout.setExpandRatio(textLabel, 1.0f);

        mainLayout.addLayoutClickListener(e -> {
            fieldsDetailsLayout.addClonableComponentFromSourceField(this);
        });

        this.setCompositionRoot(mainLayout);
    }

    @Override
    public Resource getIcon() {
        return this.getCompositionRoot().getIcon();
    }

    /*
     * Get ID to which the element will belong
     */
    public String getEntityId() {
        return this.entityId;
    }

    public void setEntityId(final String entityId) {
        this.entityId = entityId;
    }

}
