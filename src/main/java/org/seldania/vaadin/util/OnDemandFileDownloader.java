package org.seldania.vaadin.util;

import com.vaadin.server.FileDownloader;
import com.vaadin.server.StreamResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;

import java.io.IOException;

/**
 * A FileDownloader that asks its resource for the file name and the content again on each
 * download, so the file holds what there is at the time of the click.
 */
public class OnDemandFileDownloader extends FileDownloader {

	private static final long serialVersionUID = 1L;

	/**
	 * The content and the name of the file to download.
	 */
	public interface OnDemandStreamResource extends StreamResource.StreamSource {

		String getFilename();
	}

	private final OnDemandStreamResource onDemandStreamResource;

	public OnDemandFileDownloader(OnDemandStreamResource onDemandStreamResource) {
		// The file name is left empty here because it is set on every download request.
		super(new StreamResource(onDemandStreamResource, ""));
		this.onDemandStreamResource = onDemandStreamResource;
	}

	/**
	 * The name is set before the superclass sends the response, so the download carries the name
	 * that is current at the moment of the click.
	 */
	@Override
	public boolean handleConnectorRequest(VaadinRequest request, VaadinResponse response, String path) throws IOException {
		((StreamResource) this.getFileDownloadResource()).setFilename(this.onDemandStreamResource.getFilename());
		return super.handleConnectorRequest(request, response, path);
	}
}
