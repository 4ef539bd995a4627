// Stand-in for the insurer's server, which can't be had here: it answers the routes of
// ir.prinetec.api.ApiService for the customers in customers.json beside this file, and serves a
// plain page in place of the bank's payment page. Start: see README.md.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class InsurerServer {
    private static final String BASE = "/api/v1/";

    /** The version that GET version announces. */
    public volatile String version;
    private final JsonArray customers;
    private final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> customerOfToken = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public InsurerServer(int port, String version, File customersFile) throws IOException {
        this.version = version;
        try (Reader reader = Files.newBufferedReader(customersFile.toPath(), StandardCharsets.UTF_8)) {
            customers = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("customers");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8028;
        String version = args.length > 1 ? args[1] : "2.4.0";
        new InsurerServer(port, version, new File("stubs/server/customers.json"));
        System.out.println("Insurer stand-in on http://127.0.0.1:" + port + BASE + ", version " + version);
    }

    public void stop() {
        http.stop(0);
    }

    /** The activation code last sent to this national code, as the text message would carry it. */
    public String activationCode(String nationalCode) {
        return activationCodes.get(nationalCode);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
            String route = exchange.getRequestMethod() + " " + path[0] + (path.length > 1 ? "/" + path[1] : "");
            switch (route) {
                case "GET version":
                    send(exchange, 200, content(new JsonPrimitive(version)));
                    return;
                case "POST user/register":
                    register(exchange);
                    return;
                case "POST authenticate":
                    authenticate(exchange);
                    return;
                case "GET payment/installment":
                case "GET payment/loan":
                    paymentPage(exchange, path);
                    return;
            }
            JsonObject customer = customerOfToken.get(bearer(exchange));
            if (customer == null) {
                send(exchange, 401, new JsonObject());
                return;
            }
            switch (route) {
                case "GET renewToken":
                    send(exchange, 200, tokenFor(customer));
                    return;
                case "GET contract/get":
                    JsonArray list = new JsonArray();
                    for (JsonElement contract : customer.getAsJsonArray("contracts")) {
                        list.add(summary(contract.getAsJsonObject()));
                    }
                    send(exchange, 200, content(list));
                    return;
            }
            JsonObject contract = path.length == 3 ? contractOf(customer, "id", path[2]) : null;
            if (contract == null) {
                send(exchange, 404, new JsonObject());
            } else if (route.equals("GET contract/historyInstallment") || route.equals("GET contract/historyLoan")) {
                JsonArray rows = new JsonArray();
                for (JsonElement row : rows(contract, path[1])) {
                    rows.add(historyRow(row.getAsJsonObject()));
                }
                send(exchange, 200, content(rows));
            } else if (route.equals("GET contract/firstToPayInstallment") || route.equals("GET contract/firstToPayLoan")) {
                JsonObject first = null;
                for (JsonElement row : rows(contract, path[1])) {
                    JsonObject candidate = row.getAsJsonObject();
                    if (!candidate.has("paidDate") && (first == null
                            || candidate.get("order").getAsInt() < first.get("order").getAsInt())) {
                        first = candidate;
                    }
                }
                send(exchange, 200, content(first == null ? new JsonObject() : historyRow(first)));
            } else {
                send(exchange, 404, new JsonObject());
            }
        } catch (RuntimeException e) {
            send(exchange, 400, new JsonObject());
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject user = body(exchange);
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get("nationalCode").getAsString().equals(string(user, "nationalCode"))
                    && customer.get("phone").getAsString().equals(string(user, "phone"))
                    && contractOf(customer, "contractCode", string(user, "contractCode")) != null) {
                String code = String.valueOf(10000 + random.nextInt(90000));
                activationCodes.put(string(user, "nationalCode"), code);
                System.out.println("Text message to " + string(user, "phone") + ": activation code " + code);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                send(exchange, 200, answer);
                return;
            }
        }
        send(exchange, 404, new JsonObject());
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        JsonObject auth = body(exchange);
        String nationalCode = string(auth, "username");
        String code = activationCodes.get(nationalCode == null ? "" : nationalCode);
        if (code == null || !code.equals(string(auth, "password"))) {
            send(exchange, 401, new JsonObject());
            return;
        }
        for (JsonElement element : customers) {
            if (element.getAsJsonObject().get("nationalCode").getAsString().equals(nationalCode)) {
                send(exchange, 200, tokenFor(element.getAsJsonObject()));
                return;
            }
        }
    }

    private void paymentPage(HttpExchange exchange, String[] path) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String token = query != null && query.startsWith("authToken=") ? query.substring("authToken=".length()) : "";
        JsonObject customer = customerOfToken.get(token);
        JsonObject contract = customer == null || path.length != 4 ? null : contractOf(customer, "id", path[2]);
        JsonObject row = null;
        if (contract != null) {
            for (JsonElement element : rows(contract, path[1])) {
                if (element.getAsJsonObject().get("order").getAsString().equals(path[3])) {
                    row = element.getAsJsonObject();
                }
            }
        }
        if (row == null) {
            sendText(exchange, customer == null ? 401 : 404, "text/plain", "Not found");
            return;
        }
        sendText(exchange, 200, "text/html", "<html><body><h1>Payment (stand-in)</h1><p>Contract "
                + contract.get("contractCode").getAsString() + ", " + path[1] + " " + path[3]
                + ", amount " + row.get("amount").getAsString() + " rials.</p></body></html>");
    }

    private JsonObject tokenFor(JsonObject customer) {
        String token = UUID.randomUUID().toString();
        customerOfToken.put(token, customer);
        JsonObject inner = new JsonObject();
        inner.addProperty("token", token);
        return content(inner);
    }

    private static JsonObject summary(JsonObject contract) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"id", "contractCode", "ownerName", "message", "reserveAmount"}) {
            summary.add(key, contract.get(key));
        }
        JsonArray installments = contract.getAsJsonArray("installments");
        JsonArray loans = contract.getAsJsonArray("loans");
        summary.addProperty("totalInstallmentCount", installments.size());
        summary.addProperty("totalLoanCount", loans.size());
        summary.addProperty("lastPaidInstallmentDueDate", lastDueDate(installments, true));
        summary.addProperty("lastInstallmentDate", lastDueDate(installments, false));
        summary.addProperty("lastPaidLoanDueDate", lastDueDate(loans, true));
        summary.addProperty("lastLoanDate", lastDueDate(loans, false));
        return summary;
    }

    /** The latest due date among the rows (only the paid ones when paidOnly), or 0. */
    private static long lastDueDate(JsonArray rows, boolean paidOnly) {
        long last = 0;
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (!paidOnly || row.has("paidDate")) {
                last = Math.max(last, millis(row.get("dueDate").getAsString()));
            }
        }
        return last;
    }

    private static JsonObject historyRow(JsonObject row) {
        JsonObject history = new JsonObject();
        history.add("order", row.get("order"));
        history.add("amount", row.get("amount"));
        history.addProperty("dueDate", millis(row.get("dueDate").getAsString()));
        boolean paid = row.has("paidDate");
        history.addProperty("paymentDate", paid ? millis(row.get("paidDate").getAsString()) : 0);
        history.addProperty("state", paid ? "PAYED" : "NOT_PAYED");
        return history;
    }

    private static long millis(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonArray rows(JsonObject contract, String kind) {
        return contract.getAsJsonArray(kind.toLowerCase().endsWith("loan") ? "loans" : "installments");
    }

    /** The customer's contract whose key holds this value, or null. */
    private static JsonObject contractOf(JsonObject customer, String key, String value) {
        for (JsonElement element : customer.getAsJsonArray("contracts")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : "";
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject content(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("content", value);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        sendText(exchange, status, "application/json", answer.toString());
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
