/*
 * Edits a form template on top of CrudDetailsLayout. It adds three panels, for CSS, header and
 * footer, after the panels the base class creates. Each of these panels places a caption label and
 * a text area in the panel's CssLayout. It then binds the area through StringToByteConverter to
 * the matching template property. The main panel binds name and description directly as text.
 */
package org.seldania.layout.details;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.util.List;

import org.seldania.model.entity.FormTemplate;
import org.seldania.ui.layout.converters.StringToByteConverter;
import org.seldania.ui.layout.crud.CrudDetailsLayout;
import org.seldania.ui.layout.crud.CrudDetailsPanel;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormTemplateDetailsLayout extends CrudDetailsLayout<FormTemplate> {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  protected List<CrudDetailsPanel> createPanels() {
    // The base class's panels come first, and the CSS, header and footer panels follow in that
    // order.
    final List<CrudDetailsPanel> panels = super.createPanels();
    panels.add(createCssPanel());
    panels.add(createHeaderPanel());
    panels.add(createFooterPanel());
    return panels;
  }
  
  /**
   * The name field takes half the width and the description area the full width. Both are bound
   * straight to the template's getters and setters.
   */
  protected CrudDetailsPanel createMainPanel() {
    final CrudDetailsPanel panel = componentFactory.newCrudDetailsPanel();
    panel.setName(messageSource.getMessage("form.basic.info"));
    
    TextField field =
        componentBuilderFactory.createTextFieldBuilder().setCaption("generic.entity.name")
            .setWidth(50, Sizeable.Unit.PERCENTAGE).build();
    panel.addComponent(field);
    binder.bind(field, FormTemplate::getName,
        FormTemplate::setName);
    
    TextArea textArea = componentBuilderFactory.createTextAreaBuilder().setCaption("generic.entity.description")
            .setWidth(100.0f, Sizeable.Unit.PERCENTAGE).build();
    
    panel.addComponent(textArea);
    binder.bind(textArea, FormTemplate::getDescription,
        FormTemplate::setDescription);
    return panel;
  }
  
  private CrudDetailsPanel createCssPanel() {
    // The Css format matters: the cast further down expects getFormLayout to return a CssLayout,
    // and any other layout would throw ClassCastException.
    CrudDetailsPanel panel = componentFactory.newCrudDetailsPanel(CrudDetailsPanel.Format.Css);
    panel.setName(messageSource.getMessage("forms.template.css"));
    
    Label title = componentBuilderFactory.createLabelBuilder().setCaption("forms.template.css.title").build();

    TextArea cssArea = new TextArea();
    panel.addComponent(cssArea);
    
    CssLayout cssLayout = (CssLayout) panel.getFormLayout();
    // Header and footer share this style name, so all three editors get the same look.
    cssLayout.setStyleName("text-area-editor-layout");
    cssLayout.setSizeFull();
    cssLayout.addComponent(title);
    cssLayout.addComponent(cssArea);
    
    // The converter turns the typed text into the stored styles value and back. The binder reads
    // it when a template is loaded and writes it on save.
    binder.forField(cssArea)
    .withConverter(new StringToByteConverter())
    .bind(FormTemplate::getStyles, FormTemplate::setStyles);
    
    return panel;
  }
  
  private CrudDetailsPanel createHeaderPanel() {
    // Built the same way as the CSS panel, but the area fills the layout and holds the template
    // header.
    CrudDetailsPanel panel = componentFactory.newCrudDetailsPanel(CrudDetailsPanel.Format.Css);
    panel.setName(messageSource.getMessage("forms.template.header"));
    
    Label title = componentBuilderFactory.createLabelBuilder().setCaption("forms.template.header.title").build();
    
    TextArea headerArea = new TextArea();
    headerArea.setSizeFull();
    panel.addComponent(headerArea);
    
    CssLayout cssLayout = (CssLayout) panel.getFormLayout();
    cssLayout.setStyleName("text-area-editor-layout");
    cssLayout.setSizeFull();
    cssLayout.addComponents(title, headerArea);
    
    binder.forField(headerArea)
    .withConverter(new StringToByteConverter())
    .bind(FormTemplate::getHeader, FormTemplate::setHeader);
    
    return panel;
  }
  
  private CrudDetailsPanel createFooterPanel() {
    // Mirrors the header panel for the template footer.
    CrudDetailsPanel panel =componentFactory.newCrudDetailsPanel(CrudDetailsPanel.Format.Css);
    panel.setName(messageSource.getMessage("forms.template.footer"));
    
    Label title = componentBuilderFactory.createLabelBuilder().setCaption("forms.template.footer.title").build();
    
    TextArea footerArea = new TextArea();
    footerArea.setSizeFull();
    panel.addComponent(footerArea);
    
    CssLayout cssLayout = (CssLayout) panel.getFormLayout();
    cssLayout.setStyleName("text-area-editor-layout");
    cssLayout.setSizeFull();
    cssLayout.addComponents(title, footerArea);
    
    binder.forField(footerArea)
    .withConverter(new StringToByteConverter())
    .bind(FormTemplate::getFooter, FormTemplate::setFooter);
    
    return panel;
  }
  
  @Override
  protected Class<FormTemplate> getTargetObjectClass() {
    return FormTemplate.class;
  }
}
