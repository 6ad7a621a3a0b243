/*
 * Stand-in for the vendor's web API (not the vendor's code): the files the report and pay-stub
 * WebSockets hand out, made from the stored time units (PDF with PDFBox, the labor detail as a
 * minimal xlsx workbook).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.Store.Company;

import static stub.server.Api.date;
import static stub.server.Api.dbl;
import static stub.server.Api.inRange;
import static stub.server.Api.str;

final class Reports {

    private Reports() {
    }

    private static List<String> ids(JsonObject payload, String key) {
        List<String> list = new ArrayList<>();
        if (payload.has(key)) for (JsonElement e : payload.getAsJsonArray(key)) list.add(e.getAsString().toLowerCase());
        return list;
    }

    /** The units of the payload's employees and groups in its date range, by employee then day. */
    private static List<JsonObject> units(Company co, JsonObject payload) {
        LocalDate from = date(str(payload, "StartDate")), to = date(str(payload, "EndDate"));
        if (from == null || to == null) throw new IllegalArgumentException("StartDate and EndDate are required");
        List<String> employees = ids(payload, "EmployeeIds"), groups = ids(payload, "PayrollGroupIds"), jobs = ids(payload, "JobIds");
        List<JsonObject> units = co.where("Time", o -> inRange(o, from, to)
                && (employees.isEmpty() || employees.contains(str(o, "EmployeeId").toLowerCase()))
                && (groups.isEmpty() || groups.contains(str(o, "PayrollGroupId").toLowerCase()))
                && (jobs.isEmpty() || jobs.contains(str(o, "JobId").toLowerCase())));
        units.sort(Comparator.comparing((JsonObject o) -> name(co, "Employee", str(o, "EmployeeId"))).thenComparing(o -> str(o, "Day")));
        return units;
    }

    private static String name(Company co, String family, String id) {
        JsonObject record = co.get(family, id);
        if (record == null) return "";
        if (family.equals("Employee")) return str(record, "FullName").isEmpty() ? str(record, "FirstName") + " " + str(record, "LastName") : str(record, "FullName");
        return str(record, "Code") + (str(record, "Name").isEmpty() ? "" : " " + str(record, "Name"));
    }

    /** Time sheet: one block per employee, a line per unit, with totals. */
    static byte[] timeSheet(Company co, JsonObject payload) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add("#Time Sheet  " + str(payload, "StartDate") + " to " + str(payload, "EndDate"));
        lines.add(str(co.info, "Name"));
        String employee = null;
        double total = 0;
        for (JsonObject u : units(co, payload)) {
            if (!str(u, "EmployeeId").equals(employee)) {
                if (employee != null) lines.add(String.format("Total hours: %.2f", total));
                employee = str(u, "EmployeeId");
                total = 0;
                lines.add("");
                lines.add("#" + name(co, "Employee", employee));
            }
            total += dbl(u, "Value");
            lines.add(String.format("%s  %-14s %-22s %-22s %6.2f", str(u, "Day"), clip(name(co, "PayType", str(u, "PayTypeId")), 14),
                    clip(name(co, "Job", str(u, "JobId")), 22), clip(name(co, "StandardCostCode", str(u, "StandardCostCodeId")), 22), dbl(u, "Value")));
        }
        if (employee == null) lines.add("No time in this range.");
        else lines.add(String.format("Total hours: %.2f", total));
        return pdf(lines);
    }

    /** Pay stub: hours per pay type, times the employee's rate and the pay type's multiplier. */
    static byte[] payStub(Company co, JsonObject payload) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add("#Pay Stub  " + str(payload, "StartDate") + " to " + str(payload, "EndDate"));
        lines.add(str(co.info, "Name"));
        for (String employeeId : ids(payload, "EmployeeIds")) {
            JsonObject employee = co.get("Employee", employeeId);
            if (employee == null) throw new IllegalArgumentException("Unknown employee");
            lines.add("");
            lines.add("#" + name(co, "Employee", employeeId) + "  (" + str(employee, "Code") + ")");
            Map<String, Double> hours = new LinkedHashMap<>();
            JsonObject one = payload.deepCopy();
            JsonArray only = new JsonArray();
            only.add(employeeId);
            one.add("EmployeeIds", only);
            for (JsonObject u : units(co, one)) hours.merge(str(u, "PayTypeId"), dbl(u, "Value"), Double::sum);
            // no time in the range: no pay was run for it, so there is no pay stub
            if (hours.isEmpty()) throw new IllegalArgumentException("No pay stub for " + name(co, "Employee", employeeId) + " in this date range");
            double gross = 0;
            for (Map.Entry<String, Double> h : hours.entrySet()) {
                JsonObject payType = co.get("PayType", h.getKey());
                double multiplier = payType == null || dbl(payType, "RateMultiplier") == 0 ? 1 : dbl(payType, "RateMultiplier");
                double amount = h.getValue() * dbl(employee, "HourlyRate") * multiplier;
                gross += amount;
                lines.add(String.format("%-24s %7.2f h  x %6.2f  = %10.2f", clip(name(co, "PayType", h.getKey()), 24), h.getValue(),
                        dbl(employee, "HourlyRate") * multiplier, amount));
            }
            lines.add(String.format("Gross pay: %.2f", gross));
        }
        return pdf(lines);
    }

    private static String clip(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    /** Lines starting with '#' are headings; pages break as needed. */
    private static byte[] pdf(List<String> lines) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDPageContentStream content = null;
            float y = 0;
            for (String line : lines) {
                if (content == null || y < 50) {
                    if (content != null) {
                        content.endText();
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.LETTER);
                    doc.addPage(page);
                    content = new PDPageContentStream(doc, page);
                    content.beginText();
                    y = 740;
                    content.newLineAtOffset(40, y);
                }
                boolean heading = line.startsWith("#");
                content.setFont(heading ? PDType1Font.HELVETICA_BOLD : PDType1Font.COURIER, heading ? 13 : 9);
                content.showText((heading ? line.substring(1) : line).replaceAll("[^\\x20-\\x7E]", "?"));
                content.newLineAtOffset(0, heading ? -17 : -12);
                y -= heading ? 17 : 12;
            }
            if (content != null) {
                content.endText();
                content.close();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Labor detail workbook: one row per unit, and the day's comments when asked for. */
    static byte[] laborDetail(Company co, JsonObject payload) throws IOException {
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Employee", "Day", "Pay type", "Job", "Cost code", "Category", "Hours", "Status", "Description"});
        for (JsonObject u : units(co, payload)) {
            rows.add(new String[]{name(co, "Employee", str(u, "EmployeeId")), str(u, "Day"), name(co, "PayType", str(u, "PayTypeId")),
                    name(co, "Job", str(u, "JobId")), name(co, "StandardCostCode", str(u, "StandardCostCodeId")),
                    name(co, "StandardCategory", str(u, "StandardCategoryId")), String.valueOf(dbl(u, "Value")), str(u, "Status"),
                    str(u, "Description")});
        }
        if (Api.bool(payload, "ShouldIncludeComments")) {
            LocalDate from = date(str(payload, "StartDate")), to = date(str(payload, "EndDate"));
            List<String> employees = ids(payload, "EmployeeIds");
            for (JsonObject comment : co.where("Comment", o -> inRange(o, from, to) && (employees.isEmpty() || employees.contains(str(o, "EmployeeId").toLowerCase())))) {
                rows.add(new String[]{name(co, "Employee", str(comment, "EmployeeId")), str(comment, "Day"), "Comment", "", "", "", "", "", str(comment, "Text")});
            }
        }
        StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (int r = 0; r < rows.size(); r++) {
            sheet.append("<row r=\"").append(r + 1).append("\">");
            for (int col = 0; col < rows.get(r).length; col++) {
                String ref = (char) ('A' + col) + String.valueOf(r + 1);
                String v = rows.get(r)[col];
                if (r > 0 && col == 6) sheet.append("<c r=\"").append(ref).append("\"><v>").append(v).append("</v></c>");
                else sheet.append("<c r=\"").append(ref).append("\" t=\"inlineStr\"><is><t>").append(xml(v)).append("</t></is></c>");
            }
            sheet.append("</row>");
        }
        sheet.append("</sheetData></worksheet>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String[][] parts = {
                {"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>"},
                {"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>"},
                {"xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" "
                    + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"><sheets><sheet name=\"Labor Detail\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
                {"xl/worksheets/sheet1.xml", sheet.toString()},
            };
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
