/*
 * Shows how many responses a form has received and lets the user download them as a CSV file.
 * updateFields must run first: it stores the form as the search object of the shared
 * specification, counts the form's submissions to set the title, and enables or disables the
 * download button. On a click, the on-demand downloader streams the matching submissions through
 * that same specification into generateCSV. generateCSV writes a header row from the form's answer
 * fields plus a timestamp column, then one row per submission parsed from its JSON content.
 */
package org.seldania.layout.details;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.server.FileDownloader;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.seldania.model.entity.Form;
import org.seldania.model.entity.FormField;
import org.seldania.model.entity.SubmittedForm;
import org.seldania.model.enums.FormFieldType;
import org.seldania.model.exception.RepositoryForClassNotDefinedException;
import org.seldania.model.repository.SubmittedFormRepository;
import org.seldania.model.repository.search.SubmittedFormSpecification;
import org.seldania.services.DatasourceServices;
import org.seldania.services.FormFieldService;
import org.seldania.services.message.LocalizedMessageService;
import org.seldania.vaadin.SeldaniaComponentBuilderFactory;
import org.seldania.vaadin.util.OnDemandFileDownloader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FormSubmittedDetailsLayout extends VerticalLayout {
  
  private static final long serialVersionUID = 1L;
  
  protected static final Logger logger = LoggerFactory.getLogger(FormSubmittedDetailsLayout.class);
  
  public static final String LABEL = "Submitted responses ";
  
  /**
   * "ss" pads seconds to two digits, e.g. 7 seconds prints as 07.
   */
  private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
  
  /**
   * Each instance keeps its own formatter; addTimestampColumnItem uses it to fill the last cell of
   * each data row, e.g. 2024/03/05 14:07:09.
   */
  private DateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
  
  public static final String NEW_LINE = "\n";
  
  public static final String NEW_COLUMN = ",";
  
  private Label pageTitleLabel;
  
  private Button downloadButton;
  
  @Autowired
  private DatasourceServices datasourceServices;
  
  @Autowired
  private SubmittedFormRepository submittedFormRepository;
  
  @Autowired
  private LocalizedMessageService messageSource;
  
  @Autowired
  private SeldaniaComponentBuilderFactory componentBuilderFactory;
  
  /**
   * Shared state between updateFields, which stores the Form here, and the downloader, which reads
   * it for the query, the column list and the file name.
   */
  private SubmittedFormSpecification searchSpecification = new SubmittedFormSpecification();
  
  /**
   * Runs after injection, because the label and button builders come from the injected
   * componentBuilderFactory.
   */
  @PostConstruct
  public void init() {
    this.setWidth(100, Unit.PERCENTAGE);
    this.setSpacing(true);
    this.setMargin(true);
    
    this.pageTitleLabel = componentBuilderFactory.createLabelBuilder().build();
    this.addComponent(this.pageTitleLabel);
    
    this.downloadButton = componentBuilderFactory.createButtonBuilder().setCaption("action.download").build();
    this.addComponent(this.downloadButton);
    
    FileDownloader fileDownloader = new OnDemandFileDownloader(new OnDemandFileDownloader.OnDemandStreamResource() {
      
      private static final long serialVersionUID = 1L;
      
      @Override
      public InputStream getStream() {
        Stream<SubmittedForm> submittedForms = null;
        try {
          // Fetches the submissions matching the specification, whose search object is the Form
          // set by updateFields.
          submittedForms = datasourceServices.streamAll(SubmittedForm.class, searchSpecification, null);
        } catch (RepositoryForClassNotDefinedException e) {
          logger.error(e.getMessage(), e);
        }
        return generateCSV(submittedForms);
      }
      
      @Override
      public String getFilename() {
        // A form named Survey downloads as Survey.csv.
        return ((Form) searchSpecification.getSearchObject()).getName() + ".csv";
      }
    });
    
    fileDownloader.extend(this.downloadButton);
  }
  
  /**
   * Builds the whole CSV in memory as UTF-8 bytes and returns it as a stream. It returns null when
   * no form is set or the form has no fields.
   */
  private InputStream generateCSV(Stream<SubmittedForm> submittedForms) {
    InputStream is = null;
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(os);
    try {
      if (searchSpecification.getSearchObject() == null) {
        return is;
      }
      List<FormField> fields = ((Form) searchSpecification.getSearchObject()).getFieldsList();
      if (CollectionUtils.isEmpty(fields)) {
        return is;
      }
      List<String> columns = this.addColumnHeaders(fields, dos);
      this.addItems(submittedForms, columns, dos);
      is = new ByteArrayInputStream(os.toByteArray());
      return is;
    } finally {
      try {
        os.close();
        dos.close();
      } catch (IOException e) {
        logger.error(e.getMessage(), e);
      }
    }
  }
  
  /**
   * Header names come from FormFieldService.getHumanFormFieldName. addItems uses the same names as
   * keys into each submission's answer map, so headers and cells line up by name.
   */
  private List<String> addColumnHeaders(List<FormField> formFields, DataOutputStream dos) {
    List<String> columns = new ArrayList<>();
    List<String> row = new ArrayList<>();
    for (FormField formField : formFields) {
      // LABEL and BUTTON fields carry no answer, so they get no column; the returned list fixes
      // the column order used for every data row.
      if (FormFieldType.LABEL.equals(formField.getType()) || FormFieldType.BUTTON.equals(formField.getType())) {
        continue;
      }
      String columnName = FormFieldService.getHumanFormFieldName(formField);
      columns.add(columnName);
      addColumnToRow(row, columnName);
    }
    // The timestamp header is appended after the field columns, matching addTimestampColumnItem at
    // the end of each data row.
    addTimestampColumnHeader(row);
    addRowToOs(dos, row);
    return columns;
  }
  
  private void addTimestampColumnHeader(List<String> row) {
    addColumnToRow(row, messageSource.getMessage("forms.csv.column.timestamp"));
  }
  
  private void addItems(Stream<SubmittedForm> submittedForms, List<String> columns, DataOutputStream dos) {
    ObjectMapper mapper = new ObjectMapper();
    submittedForms.forEach((item) -> {
      try {
        // The content is a JSON object of column name to answer list. For example,
        // {"Name":["Ann"],"Colours":["red","blue"]} yields the cells Ann and "red,blue".
        Map<String, List<String>> map =
            (Map<String, List<String>>) mapper.readValue(item.getFormContent(), Map.class);
        List<String> row = new ArrayList<>();
        for (String eachColumn : columns) {
          // A missing or empty answer still adds an empty cell, so later cells stay under their
          // headers.
          String columnValue = "";
          if (CollectionUtils.isNotEmpty(map.get(eachColumn))) {
            // Multiple answers for one field are joined with the comma used as the column
            // separator; the cell is quoted, so they stay in their column.
            columnValue = String.join(NEW_COLUMN, map.get(eachColumn));
          }
          addColumnToRow(row, columnValue);
        }
        addTimestampColumnItem(row, item.getTimestamp());
        addRowToOs(dos, row);
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
  }
  
  private void addTimestampColumnItem(List<String> row, Date date) {
    addColumnToRow(row, formatter.format(date));
  }
  
  private void addColumnToRow(List<String> row, String text) {
    // A cell holding a separator, a quote or a line break is quoted, its quotes doubled.
    if (text.contains(NEW_COLUMN) || text.contains("\"") || text.contains(NEW_LINE) || text.contains("\r")) {
      // For example, say "hi" becomes "say ""hi""" with surrounding quotes.
      text = "\"" + text.replace("\"", "\"\"") + "\"";
    }
    row.add(text);
  }
  
  private void addRowToOs(DataOutputStream dos, List<String> row) {
    // Separators stand only between the cells of a line.
    addToOs(dos, String.join(NEW_COLUMN, row) + NEW_LINE);
  }
  
  private void addToOs(DataOutputStream dos, String text) {
    try {
      // UTF-8 keeps non-ASCII answers and headers intact in the downloaded file.
      dos.write(text.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      logger.error(e.getMessage(), e);
    }
  }
  
  /**
   * A null form, or one without an id, gets the not-published title and a disabled button.
   * Otherwise the response count chooses the message.
   */
  public void updateFields(Object savedItem) {
    Form form = (Form) savedItem;
    this.searchSpecification.setSearchObject(form);
    String title = null;
    if (form != null && form.getId() != null) {
      // The repository count is narrowed to int so it can drive the switch.
      int numOfResponses = this.submittedFormRepository.countByFormId(form.getId()).intValue();
      switch (numOfResponses) {
        case 0:
          title = messageSource.getMessage("forms.noReponses");
          this.downloadButton.setEnabled(false);
          break;
        case 1:
          title = messageSource.getMessage("forms.oneResponse");
          this.downloadButton.setEnabled(true);
          break;
        default:
          // The count is passed as the message argument, e.g. 5 responses passes "5".
          title = messageSource.getMessage("forms.multipleReponses", new String[] { String.valueOf(numOfResponses) });
          this.downloadButton.setEnabled(true);
      }
    } else {
      title = messageSource.getMessage("forms.notPublished");
      this.downloadButton.setEnabled(false);
    }
    this.pageTitleLabel.setCaption(title);
  }
}
