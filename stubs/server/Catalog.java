// Stands in for the catalogue part of the app's REST server: categories, search, products, offers, reviews, shops, branches, EANs and app versions.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import server.ZallavanServer.ApiError;
import server.ZallavanServer.Req;

final class Catalog {

	record Cat(String id, String name, String parent, boolean restricted) {
	}

	static final class Shop {
		long id;
		String name;
		Map<String, Object> raw;
		List<Map<String, Object>> branches, methods, reviews;
	}

	static final class Product {
		long id;
		String name;
		Cat cat;
		int popularity, photos;
		Map<String, Object> raw;
		Map<Integer, Integer> attrs = new HashMap<>();
		List<Offer> offers = new ArrayList<>();
		List<Map<String, Object>> reviews;
		List<String> eans;
	}

	static final class Offer {
		long id;
		Product product;
		Shop shop;
		String name;
		double price;
		int av, points;
		boolean basket, bidding;
		List<Offer> variants = new ArrayList<>();
	}

	final Map<String, Cat> cats = new LinkedHashMap<>();
	final Map<Long, Product> products = new LinkedHashMap<>();
	final Map<Long, Offer> offers = new HashMap<>();
	final Map<Long, Shop> shops = new LinkedHashMap<>();
	final List<Map<String, Object>> attributes;
	final Map<String, Object> misc;
	private final Map<String, String> vocabulary = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> eanUploads = new ConcurrentHashMap<>();

	Catalog(Path dir) throws IOException {
		Map<String, Object> cat = m(read(dir, "catalog.json"));
		misc = m(read(dir, "misc.json"));
		for (Object o : l(cat.get("Categories"))) {
			Map<String, Object> c = m(o);
			cats.put(s(c.get("Id")), new Cat(s(c.get("Id")), s(c.get("Name")), s(c.get("Parent")), Boolean.TRUE.equals(c.get("Restricted"))));
		}
		attributes = maps(cat.get("Attributes"));
		for (Map<String, Object> sj : maps(read(dir, "shops.json"))) {
			Shop sh = new Shop();
			sh.id = n(sj.get("Id")).longValue();
			sh.name = s(sj.get("Name"));
			sh.raw = sj;
			sh.branches = maps(sj.get("Branches"));
			sh.methods = maps(sj.get("DeliveryMethods"));
			sh.reviews = maps(sj.get("Reviews"));
			shops.put(sh.id, sh);
		}
		for (Map<String, Object> pj : maps(cat.get("Products"))) {
			Product p = new Product();
			p.id = n(pj.get("Id")).longValue();
			p.name = s(pj.get("Name"));
			p.cat = cats.get(s(pj.get("Category")));
			p.popularity = n(pj.get("Popularity")).intValue();
			p.photos = n(pj.get("Photos")).intValue();
			p.raw = pj;
			p.reviews = maps(pj.get("Reviews"));
			p.eans = l(pj.get("Eans")).stream().map(String::valueOf).toList();
			m(pj.get("Attrs")).forEach((k, v) -> p.attrs.put(Integer.valueOf(k), n(v).intValue()));
			int i = 0;
			for (Map<String, Object> oj : maps(pj.get("Offers"))) {
				Offer o = offer(p, oj, p.id * 10 + i++, p.name, n(oj.get("Price")).doubleValue());
				int k = 0;
				for (Object v : l(oj.get("Variants"))) {
					k++;
					o.variants.add(offer(p, oj, o.id * 10 + k, p.name + " - " + v, o.price + Math.round(o.price * 0.02) * (k - 1)));
				}
				p.offers.add(o);
			}
			products.put(p.id, p);
			for (String w : p.name.split("[^\\p{L}\\p{N}]+")) {
				vocabulary.putIfAbsent(norm(w), w);
			}
		}
	}

	private Offer offer(Product p, Map<String, Object> oj, long id, String name, double price) {
		Offer o = new Offer();
		o.id = id;
		o.product = p;
		o.shop = shops.get(n(oj.get("Shop")).longValue());
		o.name = name;
		o.price = price;
		o.av = n(oj.get("Av")).intValue();
		o.basket = Boolean.TRUE.equals(oj.get("Basket"));
		o.bidding = Boolean.TRUE.equals(oj.get("Bidding"));
		o.points = oj.get("Points") == null ? 0 : n(oj.get("Points")).intValue();
		offers.put(id, o);
		return o;
	}

	private static Object read(Path dir, String name) throws IOException {
		return Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> m(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> l(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	static List<Map<String, Object>> maps(Object o) {
		return l(o).stream().map(Catalog::m).collect(Collectors.toList());
	}

	static String s(Object o) {
		return o == null ? null : o.toString();
	}

	static Number n(Object o) {
		return o instanceof Number ? (Number) o : Double.valueOf(String.valueOf(o));
	}

	static String norm(String text) {
		String t = text.toLowerCase(new Locale("tr"));
		StringBuilder b = new StringBuilder();
		for (char c : t.toCharArray()) {
			int k = "ıiışçğöüâî".indexOf(c);
			b.append(k < 0 ? c : "iiiscgouai".charAt(k));
		}
		return b.toString();
	}

	static List<String> words(String text) {
		List<String> w = new ArrayList<>();
		for (String x : norm(text).split("[^\\p{L}\\p{N}]+")) {
			if (!x.isEmpty()) {
				w.add(x);
			}
		}
		return w;
	}

	static <T> List<T> page(List<T> all, Req r) {
		int top = Math.max(0, Math.min(r.intQ("top", 10), 100));
		int offset = Math.max(0, r.intQ("offset", 0));
		return offset >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + top)));
	}

	static void need(Req r, String method) {
		if (!r.method.equals(method)) {
			throw new ApiError(405, "The requested resource does not support http method '" + r.method + "'.");
		}
	}

	static ApiError notFound() {
		return new ApiError(404, "No HTTP resource was found that matches the request URI.");
	}

	Product product(String id) {
		return byId(products, id, "Product not exists.");
	}

	Shop shop(String id) {
		return byId(shops, id, "Shop not exists.");
	}

	/** The entry of a numeric id, else 404 with the message. */
	private static <T> T byId(Map<Long, T> map, String id, String missing) {
		try {
			T found = map.get(Long.valueOf(id));
			if (found != null) {
				return found;
			}
		} catch (NumberFormatException e) {
			// falls through to the 404
		}
		throw new ApiError(404, missing);
	}

	Object handle(Req r) {
		List<String> p = r.path;
		String head = p.get(0);
		int size = p.size();
		if (head.equals("products") && size == 1) {
			need(r, "POST");
			List<Object> out = new ArrayList<>();
			for (Object id : l(r.json())) {
				Product pr = id instanceof Number ? products.get(((Number) id).longValue()) : null;
				if (pr != null) {
					out.add(productJson(pr, r.base));
				}
			}
			return out;
		}
		if (head.equals("ean") && size == 1 && r.method.equals("POST")) {
			return uploadEan(r);
		}
		need(r, "GET");
		switch (head + "/" + size) {
			case "categories/1":
				return children(null).stream().map(c -> catJson(c, null)).toList();
			case "categories/2": {
				Cat c = cats.get(p.get(1));
				if (c == null) {
					throw new ApiError(404, "Category not exists.");
				}
				return Json.obj("ParentId", c.parent(), "SubCategories", children(c.id()).stream().map(x -> catJson(x, null)).toList());
			}
			case "search/1":
				return search(r);
			case "search/2":
				if (p.get(1).equals("suggestions")) {
					return suggestions(r.q("q") == null ? "" : r.q("q"));
				}
				break;
			case "locations/1":
				return locations();
			case "products/2":
				if (p.get(1).equals("best")) {
					List<Product> best = products.values().stream().filter(x -> !x.cat.restricted())
							.sorted(Comparator.comparingInt((Product x) -> -x.popularity)).toList();
					return page(best, r).stream().map(x -> productJson(x, r.base)).toList();
				}
				return details(product(p.get(1)), r.base);
			case "products/3":
				return productPart(product(p.get(1)), p.get(2), r);
			case "ean/1":
				return lookupEan(r);
			case "shops/2":
				return shopDetails(shop(p.get(1)), r.base);
			case "shops/3":
				return shopPart(shop(p.get(1)), p.get(2), r);
			case "applications/3":
				if (p.get(1).equals("5") && p.get(2).equals("versions")) {
					return versions(r.q("currentVersion"));
				}
				break;
			default:
				break;
		}
		throw notFound();
	}

	List<Cat> children(String id) {
		return cats.values().stream().filter(c -> Objects.equals(id, c.parent())).toList();
	}

	boolean inTree(Cat c, String rootId) {
		for (Cat x = c; x != null; x = x.parent() == null ? null : cats.get(x.parent())) {
			if (x.id().equals(rootId)) {
				return true;
			}
		}
		return false;
	}

	Map<String, Object> catJson(Cat c, Integer count) {
		int total = count != null ? count : (int) products.values().stream().filter(p -> inTree(p.cat, c.id())).count();
		return Json.obj("Id", c.id(), "Name", c.name(), "ProductsCount", total, "HasSubcategories", !children(c.id()).isEmpty(),
				"IsRestricted", c.restricted());
	}

	static String image(String base, String kind, long id, int k, boolean small) {
		return base + "img/" + kind + "/" + id + "/" + k + (small ? "_s" : "") + ".png";
	}

	static double rating(List<Map<String, Object>> reviews, String path) {
		double sum = 0;
		int count = 0;
		for (Map<String, Object> rv : reviews) {
			Object v = path.contains("/") ? m(rv.get(path.split("/")[0])).get(path.split("/")[1]) : rv.get(path);
			if (v instanceof Number) {
				sum += ((Number) v).doubleValue();
				count++;
			}
		}
		return count == 0 ? -1 : Math.round(sum / count * 10) / 10.0;
	}

	double priceMin(Product p) {
		return p.offers.stream().mapToDouble(o -> o.price).min().orElse(0);
	}

	Map<String, Object> productJson(Product p, String base) {
		return Json.obj("Id", p.id, "Name", p.name, "ReviewsCount", p.reviews.size(),
				"Rating", Math.max(0, rating(p.reviews, "Rating/Overall")),
				"HasFamilyReviews", p.reviews.stream().anyMatch(x -> Boolean.TRUE.equals(x.get("IsFamilyReview"))),
				"PriceMin", priceMin(p), "PriceMax", p.offers.stream().mapToDouble(o -> o.price).max().orElse(0),
				"ShopsCount", p.offers.stream().map(o -> o.shop.id).distinct().count(), "Category", catJson(p.cat, null),
				"Url", base + "p/" + p.id,
				"MainPhoto", Json.obj("Original", image(base, "p", p.id, 1, false), "Small", image(base, "p", p.id, 1, true)));
	}

	Offer bestBasketOffer(Product p) {
		return p.offers.stream().filter(o -> o.basket).min(Comparator.comparingDouble(o -> o.price)).orElse(null);
	}

	private Map<String, Object> details(Product p, String base) {
		Offer best = bestBasketOffer(p);
		return Json.obj("Product", productJson(p, base), "BestBasketOffer", best == null ? null
				: Json.obj("Id", best.id, "Price", best.price, "ShopName", best.shop.name, "ShopLogoUrl", logo(best.shop, base),
						"PointsForTransaction", best.points));
	}

	static String logo(Shop sh, String base) {
		return base + "img/shop/" + sh.id + ".png";
	}

	Map<String, Object> shopSummary(Shop sh, String base) {
		return Json.obj("Id", sh.id, "Name", sh.name, "LogoUrl", logo(sh, base), "Rating", Math.max(0, rating(sh.reviews, "Score/OverallScore")),
				"ReviewsCount", sh.reviews.size(), "IsTrusted", sh.raw.get("IsTrusted"), "HasPOK", sh.raw.get("HasPOK"));
	}

	Map<String, Object> offerJson(Offer o, String base, boolean withShop) {
		Map<String, Object> j = Json.obj("Id", o.id, "Price", o.price, "Name", o.name);
		if (withShop) {
			j.put("Shop", shopSummary(o.shop, base));
		}
		j.putAll(Json.obj("Availability", o.av, "IsBasketOffer", o.basket, "OfferClickLink", base + "o/" + o.id,
				"IsBidding", o.bidding, "PointsForTransaction", o.points));
		if (withShop) {
			j.put("Variants", o.variants.stream().map(v -> offerJson(v, base, false)).toList());
		}
		return j;
	}

	private Object productPart(Product p, String part, Req r) {
		boolean desc = "desc".equalsIgnoreCase(r.q("sortDirection"));
		switch (part) {
			case "description":
				return Json.obj("Description", p.raw.get("Description"), "Specification", p.raw.get("Specification"));
			case "images": {
				List<Object> out = new ArrayList<>();
				for (int k = 1; k <= p.photos; k++) {
					out.add(Json.obj("Original", image(r.base, "p", p.id, k, false), "Small", image(r.base, "p", p.id, k, true)));
				}
				return out;
			}
			case "offers": {
				String sort = r.q("sortType") == null ? "price" : r.q("sortType");
				Comparator<Offer> c = switch (sort) {
					case "rating" -> Comparator.comparingDouble(o -> rating(o.shop.reviews, "Score/OverallScore"));
					case "popularity" -> Comparator.comparingInt(o -> o.shop.reviews.size());
					case "name" -> Comparator.comparing(o -> norm(o.shop.name));
					case "bidding" -> Comparator.comparing(o -> !o.bidding);
					default -> Comparator.comparingDouble(o -> o.price);
				};
				List<Offer> list = p.offers.stream().filter(o -> !r.boolQ("basketOffersOnly") || o.basket)
						.sorted((desc ? c.reversed() : c).thenComparingDouble(o -> o.price)).toList();
				return page(list, r).stream().map(o -> offerJson(o, r.base, true)).toList();
			}
			case "reviews": {
				String sort = r.q("sortType") == null ? "useful" : r.q("sortType");
				Comparator<Map<String, Object>> c = switch (sort) {
					case "date" -> Comparator.comparing(x -> s(x.get("CreationDate")));
					case "rating" -> Comparator.comparingDouble(x -> n(m(x.get("Rating")).getOrDefault("Overall", 0)).doubleValue());
					default -> Comparator.comparingInt(x -> n(x.get("VoteYesCount")).intValue() - n(x.get("VoteNoCount")).intValue());
				};
				List<Map<String, Object>> list = p.reviews.stream().sorted(desc ? c.reversed() : c).toList();
				return page(list, r).stream().map(x -> {
					Map<String, Object> j = new LinkedHashMap<>(x);
					j.put("ProductName", p.name);
					return j;
				}).toList();
			}
			default:
				throw notFound();
		}
	}

	Map<String, Object> branchJson(Map<String, Object> b) {
		return Json.obj("Id", b.get("Id"), "BranchNumber", b.get("BranchNumber"), "BranchName", b.get("BranchName"),
				"Phone", b.get("Phone"), "OpeningHours", b.get("OpeningHours"),
				"Coordinates", Json.obj("Longitude", b.get("Longitude"), "Latitude", b.get("Latitude")), "Address", b.get("Address"));
	}

	private Map<String, Object> shopDetails(Shop sh, String base) {
		Map<String, Object> j = shopSummary(sh, base);
		List<Map<String, Object>> rv = sh.reviews;
		long judged = rv.stream().filter(x -> x.get("IsRecommended") != null).count();
		long positive = rv.stream().filter(x -> Boolean.TRUE.equals(x.get("IsRecommended"))).count();
		List<Object> scores = new ArrayList<>();
		for (int k = 5; k >= 1; k--) {
			final int score = k;
			scores.add(Json.obj("Score", k, "ReviewsCount", rv.stream().filter(x -> n(m(x.get("Score")).get("OverallScore")).intValue() == score).count()));
		}
		j.putAll(Json.obj("Url", base + "s/" + sh.id, "Phone", sh.raw.get("Phone"), "CellPhone", sh.raw.get("CellPhone"),
				"CallCenter", sh.raw.get("CallCenter"), "Address", sh.raw.get("Address"),
				"ReviewsStatistics", Json.obj("PositiveRecommendations", judged == 0 ? 0 : Math.round(100.0 * positive / judged),
						"Delivery", rating(rv, "Score/Delivery"), "Satisfaction", rating(rv, "Score/Satisfaction"),
						"ServiceQuality", rating(rv, "Score/ServiceQuality"), "Communication", rating(rv, "Score/Communication"),
						"ScoreStatistics", scores),
				"TrustedReviewsStatistics", sh.raw.get("Trusted")));
		return j;
	}

	private Object shopPart(Shop sh, String part, Req r) {
		if (part.equals("branches")) {
			Set<Integer> cities = cities(r);
			return sh.branches.stream().filter(b -> cities == null || cities.contains(n(b.get("CityId")).intValue())).map(this::branchJson).toList();
		}
		if (part.equals("reviews")) {
			int stars = r.intQ("stars", -1);
			List<Map<String, Object>> list = sh.reviews.stream()
					.filter(x -> stars < 0 || n(m(x.get("Score")).get("OverallScore")).intValue() == stars)
					.sorted(Comparator.comparing((Map<String, Object> x) -> s(x.get("PostedDate"))).reversed()).toList();
			return page(list, r);
		}
		throw notFound();
	}

	/** The city ids that cityId or regionId name, or null for no location. */
	Set<Integer> cities(Req r) {
		Map<String, Object> loc = m(misc.get("Locations"));
		if (r.q("cityId") != null && !r.q("cityId").isEmpty()) {
			return Set.of(r.intQ("cityId", -1));
		}
		if (r.q("regionId") != null && !r.q("regionId").isEmpty()) {
			int region = r.intQ("regionId", -1);
			return maps(loc.get("Cities")).stream().filter(c -> n(c.get("Region")).intValue() == region)
					.map(c -> n(c.get("Id")).intValue()).collect(Collectors.toSet());
		}
		return null;
	}

	private Map<String, Object> locations() {
		Map<String, Object> loc = m(misc.get("Locations"));
		Function<Map<String, Object>, Object> idName = c -> Json.obj("Id", c.get("Id"), "Name", c.get("Name"));
		List<Map<String, Object>> all = maps(loc.get("Cities"));
		return Json.obj("Name", loc.get("Name"),
				"Cities", Json.obj("Promoted", all.stream().filter(c -> Boolean.TRUE.equals(c.get("Promoted"))).map(idName).toList(),
						"All", all.stream().map(idName).toList()),
				"Regions", maps(loc.get("Regions")).stream().map(idName).toList());
	}

	// ---- search ----

	private static final class Query {
		List<String> words = new ArrayList<>();
		String categoryId;
		int min = -1, max = -1;
		Map<Integer, Set<Integer>> filters = new HashMap<>();
		Set<Integer> cities;
		boolean restricted;
	}

	private boolean matches(Product p, Query q, boolean price, boolean filters) {
		if (p.cat.restricted() && !q.restricted) {
			return false;
		}
		if (q.categoryId != null && !inTree(p.cat, q.categoryId)) {
			return false;
		}
		List<String> name = words(p.name);
		for (String w : q.words) {
			if (name.stream().noneMatch(x -> x.startsWith(w))) {
				return false;
			}
		}
		if (q.cities != null && p.offers.stream().noneMatch(o -> o.shop.branches.stream()
				.anyMatch(b -> q.cities.contains(n(b.get("CityId")).intValue())))) {
			return false;
		}
		double pm = priceMin(p);
		if (price && ((q.min >= 0 && pm < q.min) || (q.max > 0 && pm > q.max))) {
			return false;
		}
		if (filters) {
			for (Map.Entry<Integer, Set<Integer>> f : q.filters.entrySet()) {
				if (!f.getValue().isEmpty() && !f.getValue().contains(p.attrs.get(f.getKey()))) {
					return false;
				}
			}
		}
		return true;
	}

	private List<Product> find(Query q, boolean price, boolean filters) {
		return products.values().stream().filter(p -> matches(p, q, price, filters)).collect(Collectors.toList());
	}

	private Query query(Req r, String text) {
		Query q = new Query();
		q.words = words(text == null ? "" : text);
		q.categoryId = r.q("categoryId") == null || r.q("categoryId").isEmpty() || r.q("categoryId").equals("0") ? null : r.q("categoryId");
		q.min = r.intQ("minPrice", -1);
		q.max = r.intQ("maxPrice", -1);
		q.restricted = r.boolQ("includeRestricted");
		q.cities = cities(r);
		String f = r.q("filters");
		if (f != null && !f.isBlank()) {
			Object parsed;
			try {
				parsed = Json.parse(f);
			} catch (RuntimeException e) {
				throw new ApiError(400, "The format of the request data was incorrect.");
			}
			m(parsed).forEach((k, v) -> q.filters.put(Integer.valueOf(k.trim()),
					l(v).stream().map(x -> n(x).intValue()).filter(x -> x != -1).collect(Collectors.toSet())));
		}
		return q;
	}

	private Map<String, Object> search(Req r) {
		String text = r.q("q");
		Query q = query(r, text);
		List<Product> found = find(q, true, true);
		String suggested = null;
		boolean used = false;
		if (found.isEmpty() && !q.words.isEmpty()) {
			suggested = correct(text);
			if (suggested != null) {
				Query alt = query(r, suggested);
				List<Product> altFound = find(alt, true, true);
				if (altFound.isEmpty()) {
					suggested = null;
				} else if (r.boolQ("queryMapping")) {
					used = true;
					q = alt;
					found = altFound;
				}
			}
		}
		String sort = r.q("sortType");
		Comparator<Product> c = sort == null ? Comparator.comparingInt((Product p) -> -p.popularity) : switch (sort) {
			case "price" -> Comparator.comparingDouble(this::priceMin);
			case "rating" -> Comparator.comparingDouble(p -> rating(p.reviews, "Rating/Overall"));
			case "name" -> Comparator.comparing(p -> norm(p.name));
			case "bidding" -> Comparator.comparing((Product p) -> p.offers.stream().noneMatch(o -> o.bidding)).thenComparingDouble(this::priceMin);
			default -> Comparator.comparingInt(p -> p.popularity);
		};
		if (sort != null && "desc".equalsIgnoreCase(r.q("sortDirection"))) {
			c = c.reversed();
		}
		found.sort(c.thenComparingLong(p -> p.id));
		List<Object> cats = new ArrayList<>();
		for (Cat child : children(q.categoryId)) {
			int count = (int) found.stream().filter(p -> inTree(p.cat, child.id())).count();
			if (count > 0) {
				cats.add(catJson(child, count));
			}
		}
		final Query fq = q;
		return Json.obj("Products", page(found, r).stream().map(p -> productJson(p, r.base)).toList(), "Categories", cats,
				"SuggestedSearchPhrase", suggested, "SuggestionUsed", used,
				"Price", priceOptions(find(fq, false, true)), "Filters", filterFacets(find(fq, true, false)));
	}

	private static long nice(double v) {
		if (v < 10) {
			return Math.max(1, Math.round(v));
		}
		double mag = Math.pow(10, Math.floor(Math.log10(v)));
		return Math.round(Math.round(v / mag * 2) / 2.0 * mag);
	}

	private Map<String, Object> priceOptions(List<Product> set) {
		List<Double> prices = set.stream().map(this::priceMin).sorted().toList();
		List<Object> options = new ArrayList<>();
		if (prices.size() >= 2) {
			long low = nice(prices.get((prices.size() - 1) / 3));
			long high = nice(prices.get((2 * prices.size() - 1) / 3));
			options.add(Json.obj("Value", low + " TL'ye kadar", "MinPrice", -1, "MaxPrice", low));
			if (high > low) {
				options.add(Json.obj("Value", low + " - " + high + " TL", "MinPrice", low, "MaxPrice", high));
			}
			options.add(Json.obj("Value", (high > low ? high : low) + " TL ve üzeri", "MinPrice", high > low ? high : low, "MaxPrice", -1));
		}
		return Json.obj("Name", "Fiyat", "Options", options);
	}

	private List<Object> filterFacets(List<Product> set) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : attributes) {
			int id = n(a.get("Id")).intValue();
			Map<Integer, Long> counts = set.stream().filter(p -> p.attrs.containsKey(id))
					.collect(Collectors.groupingBy(p -> p.attrs.get(id), TreeMap::new, Collectors.counting()));
			if (counts.isEmpty()) {
				continue;
			}
			boolean range = "Range".equals(a.get("Type"));
			List<Object> options = new ArrayList<>();
			for (Map<String, Object> o : maps(a.get("Options"))) {
				long count = counts.getOrDefault(n(o.get("Id")).intValue(), 0L);
				if (range || count > 0) {
					options.add(Json.obj("Id", o.get("Id"), "Value", o.get("Value"), "ProductsCount", count));
				}
			}
			Map<String, Object> f = Json.obj("Id", id, "Type", a.get("Type"), "Name", a.get("Name"), "Options", options);
			if (range) {
				List<Object> ranges = new ArrayList<>();
				for (Map<String, Object> rg : maps(a.get("Ranges"))) {
					long count = l(rg.get("Ids")).stream().mapToLong(x -> counts.getOrDefault(n(x).intValue(), 0L)).sum();
					if (count > 0) {
						ranges.add(Json.obj("Value", rg.get("Value"), "ProductsCount", count, "Ids", rg.get("Ids")));
					}
				}
				f.put("Ranges", ranges);
			}
			out.add(f);
		}
		return out;
	}

	static int distance(String a, String b) {
		int[] prev = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			int[] cur = new int[b.length() + 1];
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			}
			prev = cur;
		}
		return prev[b.length()];
	}

	/** "Did you mean": each word that starts no product-name word becomes the nearest one (edit distance 2 at most). */
	private String correct(String text) {
		List<String> out = new ArrayList<>();
		boolean changed = false;
		for (String w : words(text)) {
			if (vocabulary.keySet().stream().anyMatch(v -> v.startsWith(w))) {
				out.add(w);
				continue;
			}
			String best = null;
			int bestD = 3;
			for (String v : vocabulary.keySet()) {
				int d = distance(w, v);
				if (d < bestD) {
					bestD = d;
					best = v;
				}
			}
			if (best == null) {
				return null;
			}
			out.add(vocabulary.get(best).toLowerCase(new Locale("tr")));
			changed = true;
		}
		return changed ? String.join(" ", out) : null;
	}

	private List<Object> suggestions(String text) {
		List<String> typed = words(text);
		Map<String, Object> out = new LinkedHashMap<>();
		if (typed.isEmpty()) {
			return new ArrayList<>();
		}
		Query q = new Query();
		q.words = typed;
		List<Product> found = find(q, false, false);
		found.sort(Comparator.comparingInt((Product p) -> -p.popularity));
		String last = typed.get(typed.size() - 1);
		String[] raw = text.trim().split("\\s+");
		String prefix = String.join(" ", List.of(raw).subList(0, raw.length - 1));
		Set<String> seen = new HashSet<>();
		for (Product p : found) {
			for (String w : words(p.name)) {
				if (w.startsWith(last) && seen.add(w) && out.size() < 3) {
					Query cq = new Query();
					cq.words = new ArrayList<>(typed.subList(0, typed.size() - 1));
					cq.words.add(w);
					List<Product> hits = find(cq, false, false);
					String phrase = (prefix.isEmpty() ? "" : prefix + " ") + vocabulary.getOrDefault(w, w).toLowerCase(new Locale("tr"));
					Cat top = hits.stream().collect(Collectors.groupingBy(x -> x.cat, Collectors.counting())).entrySet().stream()
							.max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(p.cat);
					out.put(phrase, Json.obj("SearchText", phrase, "ProductsCount", hits.size(), "Category", catJson(top, null)));
				}
			}
		}
		for (Product p : found) {
			if (out.size() >= 10) {
				break;
			}
			out.putIfAbsent(p.name, Json.obj("SearchText", p.name, "ProductsCount", 1, "Category", catJson(p.cat, null)));
		}
		return new ArrayList<>(out.values());
	}

	// ---- EAN ----

	static boolean validEan(String code) {
		if (code.matches("\\d{12}")) {
			code = "0" + code;
		}
		if (!code.matches("\\d{8}|\\d{13}")) {
			return false;
		}
		int sum = 0;
		int len = code.length();
		for (int i = 0; i < len - 1; i++) {
			sum += (code.charAt(i) - '0') * ((len - 1 - i) % 2 == 1 ? 3 : 1);
		}
		return (10 - sum % 10) % 10 == code.charAt(len - 1) - '0';
	}

	private Map<String, Object> lookupEan(Req r) {
		String code = r.q("c") == null ? "" : r.q("c").replaceAll("\\s", "");
		boolean valid = validEan(code);
		List<Object> found = new ArrayList<>();
		Object source = null;
		if (valid) {
			String c13 = code.length() == 12 ? "0" + code : code;
			products.values().stream().filter(p -> p.eans.contains(c13)).forEach(p -> found.add(productJson(p, r.base)));
			if (found.isEmpty()) {
				for (Map<String, Object> g : maps(misc.get("Gs1"))) {
					if (c13.equals(g.get("Ean"))) {
						source = Json.obj("Name", "SolrFrontendWithGs1", "SearchText", g.get("SearchText"));
					}
				}
			}
		}
		return Json.obj("IsValidEan", valid, "Source", source, "Products", found);
	}

	private Map<String, Object> uploadEan(Req r) {
		Map<String, Object> body = m(r.json());
		String ean = s(body.get("ean"));
		String description = s(body.get("description"));
		String photo = s(body.get("photo"));
		boolean hasDescription = description != null && !description.trim().isEmpty();
		boolean hasPhoto = photo != null && !photo.isEmpty();
		if (ean == null || ean.isEmpty() || (!hasDescription && !hasPhoto) || (description != null && description.length() > 200)
				|| (photo != null && photo.length() > 1024 * 80)) {
			throw new ApiError(400, "The format of the request data was incorrect.");
		}
		boolean imageSaved = false;
		if (hasPhoto) {
			try {
				imageSaved = Base64.getMimeDecoder().decode(photo).length > 0;
			} catch (IllegalArgumentException e) {
				imageSaved = false;
			}
		}
		Map<String, Object> stored = eanUploads.computeIfAbsent(ean, k -> new ConcurrentHashMap<>());
		if (hasDescription) {
			stored.put("description", description);
		}
		if (imageSaved) {
			stored.put("photo", photo);
		}
		return Json.obj("EanSaved", hasDescription, "ImageSaved", imageSaved);
	}

	// ---- versions, pages ----

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
			if (u != v) {
				return Integer.compare(u, v);
			}
		}
		return 0;
	}

	private static int parse(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	private Map<String, Object> versions(String current) {
		String cur = current == null || current.isBlank() ? "0" : current.trim();
		List<Map<String, Object>> missed = maps(misc.get("Versions")).stream().filter(v -> compareVersions(s(v.get("Version")), cur) > 0)
				.sorted((a, b) -> compareVersions(s(b.get("Version")), s(a.get("Version")))).toList();
		return Json.obj("StoreUrl", misc.get("StoreUrl"), "MissedUpdates", missed);
	}

	String pageTitle(String path) {
		String[] parts = path.split("/");
		long id = Long.parseLong(parts[2]);
		Object named = switch (parts[1]) {
			case "p" -> products.containsKey(id) ? products.get(id).name : null;
			case "o" -> offers.containsKey(id) ? offers.get(id).name + " - " + offers.get(id).shop.name : null;
			default -> shops.containsKey(id) ? shops.get(id).name + (parts[1].equals("rules") ? " - Satış koşulları" : "") : null;
		};
		return named == null ? "Bulunamadı" : named.toString().replace("<", "&lt;");
	}
}
