// Stand-in backend (the real one cannot be had): Invoices, invoice titles, trip documents (issue [invoices]).
package com.dorrivik.stubserver;

class InvoiceApi {

    static void register() {
    }
}
