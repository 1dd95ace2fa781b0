/*
 * Builds the PDF document catalog, a dictionary of type Catalog that registers itself in the
 * file's cross-reference table when constructed and owns the page tree. finish writes the catalog
 * and then the pages, and clears its references, so getPages returns null afterwards.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeName;

import java.io.DataOutput;
import java.io.IOException;

final class PdfCatalog extends AdobeIndirect {
  private AdobeDictionary dict;
  private PdfFile file;
  private PdfPages pages;

  public PdfCatalog(PdfFile file) {
    this.file = file;

    dict = new AdobeDictionary();
    super.setObject(dict);
    pages = new PdfPages(file);

    file.xref.addObject(this);

    dict.add("Type", new AdobeName("Catalog"));
  }

  public final void finish() throws IOException {
    // write out self
    put(file.output);
    file.output.write(bytes("\n"));
    // write out subobjects
    pages.finish();

    pages = null;
    file = null;
  }

  public final PdfPages getPages() {
    return pages;
  }

  @Override
  public final void put(DataOutput out) throws IOException {
    // now set pages
    dict.set("Pages", pages.getRef());

    super.put(out);

    // Released after writing, so put can only succeed once.
    dict = null;
  }
}
