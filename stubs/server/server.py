#!/usr/bin/env python3
"""Stand-in for the app's REST backend (server_url), its push registration (registerpush.php), its
billing page (paymentserver_url) and its map pin images (pinserver_url). It keeps users, sessions,
devices, listings, favourites, chats, codes and uploads in memory while it runs; lookups come from
data.json, the port from settings.json (SQM_PORT overrides). Emailed codes are printed to stdout
(the mail stand-in). Listens on 127.0.0.1 only. Start: python3 stubs/server/server.py"""
import base64, email.parser, hashlib, json, math, os, re, secrets, struct, tempfile, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from types import SimpleNamespace
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
D = json.load(open(os.environ.get('SQM_DATA') or os.path.join(HERE, 'data.json')))
PORT = int(os.environ.get('SQM_PORT') or json.load(open(os.path.join(HERE, 'settings.json')))['port'])
UPLOADS = tempfile.mkdtemp(prefix='sqm-uploads-')
LOCK = threading.RLock()
SUBS = {s['id']: s for c in D['categories'] for s in c['sub_category']}
RATES = {c['to']: float(c['value']) for c in D['currencies']}
USERS, SESSIONS, DEVICES, ITEMS, FAVS, ROOMS, MSGS, NOTES, CODES, PUSH = {}, {}, {}, {}, {}, {}, [], [], {}, {}
MIN_VERSION = D.get('min_version')
MAILBOX = {}  # address -> the last mail printed to it, for the test-only GET /test/mail
SEQ = {}
EDIT = ('category_id', 'sub_category_id', 'currency', 'rent_type', 'rent_price', 'sale_price', 'size_type', 'size',
        'details', 'nb_bedrooms', 'nb_bathrooms', 'floor_level', 'country', 'region', 'address', 'phone', 'email')


class Err(Exception):
    def __init__(self, exc, msg, dialog=True):
        super().__init__(msg)
        self.exc, self.msg, self.dialog = exc, msg, dialog


def nid(kind):
    SEQ[kind] = SEQ.get(kind, 0) + 1
    return SEQ[kind]


def now():
    return int(time.time())


def ts(t):
    return time.strftime('%Y-%m-%d %H:%M:%S', time.gmtime(t)) if t else ''


def num(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return None


def toint(v, d=0):
    n = num(v)
    return int(n) if n is not None else d


def vtuple(v):
    return tuple(int(x) for x in re.findall(r'\d+', v or ''))


def pwhash(pw, salt=None):
    salt = salt or secrets.token_hex(8)
    return salt + '$' + hashlib.pbkdf2_hmac('sha256', pw.encode(), salt.encode(), 20000).hex()


def mail(addr, what):
    code = '%06d' % secrets.randbelow(10 ** 6)
    CODES[(what, addr)] = code
    print('MAIL to %s: %s code %s' % (addr, what, code), flush=True)
    MAILBOX[addr] = dict(to=addr, what=what, code=code)


def note(uid, kind, message, post_id=0):
    NOTES.append(dict(id=nid('note'), user_id=uid, type=kind, message=message, post_id=post_id, date=now()))


# ---- users and sessions ----
def find_user(em):
    return next((u for u in USERS.values() if em and u['email'] == em.lower()), None)


def new_user(em, pw, fname, lname, phone='', image='', verified=False, **ids):
    u = dict(id=nid('user'), email=(em or '').lower(), pw=pwhash(pw) if pw else None, fname=fname or '',
             lname=lname or '', phone=phone or '', image=image or '', verified=now() if verified else 0,
             created=now(), last=now(), **ids)
    USERS[u['id']] = u
    return u


def user_json(u):
    prof = dict(id=u['id'], fname=u['fname'], lname=u['lname'], fullname=(u['fname'] + ' ' + u['lname']).strip(),
                image=u['image'], phone=u['phone'])
    return dict(id=u['id'], email=u['email'], username=u['email'], active=1, app_id=1, client_id=1,
                lastlogin=ts(u['last']), email_verified_at=ts(u['verified']), profile=prof)


def user_out(u):
    mine = [i for i in ITEMS.values() if i['user_id'] == u['id'] and not i['deleted']]
    return dict(user=user_json(u), should_validate=0 if u['verified'] else 1, numberOfPosts=len(mine),
                numberOfFavorites=len(FAVS.get(u['id'], [])), numberOfViews=sum(len(i['views']) for i in mine))


def not_blocked(em):
    if em in D.get('blocked_emails', []):
        raise Err('BlockedException', 'This account is blocked.', False)


def signin(c, u):
    not_blocked(u['email'])
    tok = secrets.token_hex(16)
    SESSIONS[tok] = (u['id'], c.dev)
    u['last'] = now()
    c.hdr.append(('X-Session', tok))
    return user_out(u)


def check_email(em):
    if not re.fullmatch(r'[^@\s]+@[^@\s]+\.[^@\s]+', em or ''):
        raise Err('ValidationException', 'Please enter a valid email address.')


def check_password(pw):
    if len(pw) < 6:
        raise Err('ValidationException', 'The password must have at least 6 characters.')


def pw_ok(u, pw):
    return bool(u and u['pw']) and pwhash(pw, u['pw'].split('$')[0]) == u['pw']


def use_code(what, em, code):
    if not code or CODES.get((what, em)) != code.strip():
        raise Err('InvalidCodeException', 'The code is wrong or has expired.')
    del CODES[(what, em)]


def register(c):
    em = c.g('username').strip().lower()
    check_email(em)
    check_password(c.g('password'))
    not_blocked(em)
    if find_user(em):
        raise Err('EmailTakenException', 'This email is already registered.')
    u = new_user(em, c.g('password'), c.g('fname'), c.g('lname'), c.g('phone'), c.g('image'))
    mail(em, 'email verification')
    return signin(c, u)


def login(c):
    u = find_user(c.g('username').strip())
    if not pw_ok(u, c.g('password')):
        raise Err('InvalidCredentialsException', 'The email or password is wrong.')
    out = signin(c, u)
    if not u['verified']:
        mail(u['email'], 'email verification')
    return out


def social(c, key, sid, em, fname, lname, image):
    if not sid:
        raise Err('InvalidTokenException', 'The sign-in could not be verified.')
    u = next((u for u in USERS.values() if u.get(key) == sid), None) or find_user(em)
    if not u:
        u = new_user(em, None, fname, lname, image=image, verified=True, **{key: sid})
    u[key] = sid
    for k, v in (('fname', fname), ('lname', lname), ('image', image)):
        u[k] = u[k] or v or ''
    u['verified'] = u['verified'] or now()
    return signin(c, u)


def fblogin(c):
    return social(c, 'fbid', c.g('fbid'), c.g('email'), c.g('fname'), c.g('lname'), c.g('image'))


def google_login(c):
    try:
        seg = c.g('id_token').split('.')[1]
        info = json.loads(base64.urlsafe_b64decode(seg + '=' * (-len(seg) % 4)))
    except (IndexError, ValueError):
        raise Err('InvalidTokenException', 'The Google sign-in could not be verified.')
    return social(c, 'gid', str(info.get('sub') or ''), info.get('email'), info.get('given_name'),
                  info.get('family_name'), info.get('picture'))


def profile(c):
    u = USERS[c.uid]
    if any(k in c.p for k in ('fname', 'lname', 'phone', 'image', 'email')):
        em = c.g('email').strip().lower()
        if em and em != u['email']:
            check_email(em)
            if find_user(em):
                raise Err('EmailTakenException', 'This email is already registered.')
            u['email'], u['verified'] = em, 0
            mail(em, 'email verification')
        for k in ('fname', 'lname', 'phone', 'image'):
            if k in c.p:
                u[k] = c.g(k)
    return user_out(u)


def logout(c):
    SESSIONS.pop(c.tok, None)
    c.hdr.append(('X-Session', ''))


def request_email_code(c):
    mail(USERS[c.uid]['email'], 'email verification')


def submit_email_code(c):
    u = USERS[c.uid]
    use_code('email verification', u['email'], c.g('code'))
    u['verified'] = now()
    return user_out(u)


def request_code(c):
    u = find_user(c.g('email').strip())
    if not u:
        raise Err('UserNotFoundException', 'No account uses this email.')
    mail(u['email'], 'password reset')


def submit_code(c):
    u = find_user(c.g('email').strip())
    if not u:
        raise Err('UserNotFoundException', 'No account uses this email.')
    check_password(c.g('password'))
    use_code('password reset', u['email'], c.g('code'))
    u['pw'], u['verified'] = pwhash(c.g('password')), u['verified'] or now()


def change_password(c):
    u = USERS[c.uid]
    if not pw_ok(u, c.g('old')):
        raise Err('WrongPasswordException', 'The current password is wrong.')
    check_password(c.g('new'))
    u['pw'] = pwhash(c.g('new'))


def upload(c):
    data = c.files.get('image')
    if not data:
        raise Err('ValidationException', 'No image was sent.')
    ext = '.jpg' if data[:3] == b'\xff\xd8\xff' else '.png' if data[:4] == b'\x89PNG' else '.bin'
    name = secrets.token_hex(8) + ext
    with open(os.path.join(UPLOADS, name), 'wb') as f:
        f.write(data)
    return dict(path='{base}uploads/' + name)


# ---- lookups ----
def general(c):
    t = c.g('type')
    if t == 'categories':
        return dict(categories=D['categories'], currencies=D['currencies'])
    if t in ('amenities', 'news', 'terms_conditions', 'payment_options', 'loan_simulators'):
        return {t: D[t]}
    raise Err('BadRequestException', 'Unknown type.', False)


def currencies(c):
    return dict(list=D['currencies'])


# ---- listings ----
def usd(it, k):
    p = num(it.get(k))
    return p / RATES.get(it['currency'], 1) if p and p > 0 else None


def live(it):
    return not it['deleted'] and it['paid'] == 1 and it['expires'] > now()


def item_json(it, uid, pin=False):
    j = {k: it[k] for k in ('id', 'category_id', 'sub_category_id', 'currency', 'rent_price', 'sale_price',
                            'latitude', 'longitude') if it[k] is not None}
    j.update(subcategory=SUBS.get(toint(it['sub_category_id'])), price=it['sale_price'] or it['rent_price'])
    if 'distance' in it:
        j['distance'] = '%.1f' % it['distance']
    if pin:
        return j
    j.update({k: it[k] for k in EDIT})
    expired = it['paid'] == 1 and it['expires'] <= now()
    j.update(user_id=it['user_id'], status=1 if live(it) else 0, draft=it['draft'], paid=it['paid'], expired=expired,
             created_at=ts(it['created']), paid_at=ts(it['paid_at']), activated_at=ts(it['paid_at']),
             expired_at=ts(it['expires']), reason=it['reason'], rent_price_usd='%.2f' % (usd(it, 'rent_price') or 0),
             sale_price_usd='%.2f' % (usd(it, 'sale_price') or 0), nb_of_views=len(it['views']),
             nb_of_shares=it['shares'], nb_of_contacts=len(it['contacts']), allow_chat=it['allow_chat'],
             images=[dict(id=n + 1, item_id=it['id'], image_url=u) for n, u in enumerate(it['images'])],
             amenities=[dict(amenity_id=a) for a in it['amenities']], user=user_json(USERS[it['user_id']]),
             isfavorites=[dict(item_id=it['id'], user_id=uid)] if it['id'] in FAVS.get(uid, []) else [])
    return j


def apply_data(it, d):
    if isinstance(d, str):
        try:
            d = json.loads(d)
        except ValueError:
            d = None
    if not isinstance(d, dict):
        raise Err('BadRequestException', 'The listing data is missing.', False)
    for k in EDIT:
        if k in d:
            it[k] = '' if d[k] is None else str(d[k])
    for k in ('latitude', 'longitude'):
        if k in d:
            it[k] = num(d[k])
    if 'images' in d:
        it['images'] = [x['image_url'] for x in d['images'] or [] if isinstance(x, dict) and x.get('image_url')]
    if 'amenities' in d:
        it['amenities'] = [toint(x.get('amenity_id')) for x in d['amenities'] or [] if isinstance(x, dict)]
    if 'allow_chat' in d:
        it['allow_chat'] = 1 if str(d['allow_chat']).lower() in ('1', 'true') else 0
    sub = SUBS.get(toint(it['sub_category_id']))
    if not sub:
        raise Err('ValidationException', 'Please choose a property type.')
    it['category_id'] = str(sub['category_id'])
    if it['currency'] not in RATES:
        raise Err('ValidationException', 'Please choose a currency.')
    if not (usd(it, 'rent_price') or usd(it, 'sale_price')):
        raise Err('ValidationException', 'Please enter a price.')


def new_item(uid, d, paid_days=0):
    u = USERS[uid]
    it = dict(id=nid('item'), user_id=uid, created=now(), draft=1, paid=0, paid_at=0, expires=0, reason='',
              deleted=False, views=set(), shares=0, contacts=set(), images=[], amenities=[], allow_chat=1,
              latitude=None, longitude=None, **{k: '' for k in EDIT})
    it.update(phone=u['phone'], email=u['email'])
    apply_data(it, d)
    ITEMS[it['id']] = it
    if paid_days:
        pay(it, paid_days)
    return it


def pay(it, days):
    it.update(paid=1, draft=0, paid_at=now(), expires=max(it['expires'], now()) + days * 86400)


def in_range(v, lo, hi):
    return v is not None and (lo is None or v >= lo) and (hi is None or v <= hi)


def matches(it, p):
    g = lambda k: num(p.get(k)) or None  # 0 and empty mean "no filter"
    fr = str(p.get('for_rent', ''))
    rent, sale = usd(it, 'rent_price'), usd(it, 'sale_price')
    prices = [rent] if fr == '1' else [sale] if fr == '0' else [rent, sale]
    if not any(prices):
        return False
    rate = RATES.get(p.get('currency') or 'USD', 1)
    if (g('price_from') or g('price_to')) and not any(
            in_range(x * rate, g('price_from'), g('price_to')) for x in prices if x):
        return False
    feet = lambda unit: 0.09290304 if unit == 'feet' else 1
    size = num(it['size'])
    f = feet(p.get('size_unit'))
    if (g('size_from') or g('size_to')) and not in_range(
            size and size * feet(it['size_type']), g('size_from') and g('size_from') * f, g('size_to') and g('size_to') * f):
        return False
    for k, lo, hi in (('nb_bedrooms', 'bedrooms_from', 'bedrooms_to'), ('nb_bathrooms', 'bathrooms_from', 'bathrooms_to'),
                      ('floor_level', 'floor_level', 'floor_level')):
        if (g(lo) or g(hi)) and not in_range(num(it[k]), g(lo), g(hi)):
            return False
    want = {toint(a) for a in str(p.get('amenities') or '').split(',') if a.strip()}
    subs = {s.strip() for s in str(p.get('sub_category') or '').split(',') if s.strip()}
    if not want <= set(it['amenities']) or (subs and it['sub_category_id'] not in subs):
        return False
    if p.get('category_id') and str(p['category_id']) != it['category_id']:
        return False
    box = [g(k) for k in ('min_latitude', 'max_latitude', 'min_longitude', 'max_longitude')]
    if any(box):
        if it['latitude'] is None or it['longitude'] is None:
            return False
        if not (in_range(it['latitude'], box[0], box[1]) and in_range(it['longitude'], box[2], box[3])):
            return False
    return True


def distance_km(la1, lo1, la2, lo2):
    r = math.radians
    a = math.sin(r(la2 - la1) / 2) ** 2 + math.cos(r(la1)) * math.cos(r(la2)) * math.sin(r(lo2 - lo1) / 2) ** 2
    return 12742 * math.asin(math.sqrt(a))


def paged(c, lst, conv):
    page, per = max(1, toint(c.p.get('page'), 1)), min(100, max(1, toint(c.p.get('per_page'), 20)))
    chunk = lst[(page - 1) * per:page * per]
    return dict(items=[conv(x) for x in chunk], current_page=page, has_more=page * per < len(lst),
                icon_display=D['icon_display'])


def items_get(c):
    res = [dict(it) for it in ITEMS.values() if live(it) and matches(it, c.p)]
    la, lo = num(c.p.get('latitude')), num(c.p.get('longitude'))
    for it in res:
        if la and lo and it['latitude'] is not None and it['longitude'] is not None:
            it['distance'] = distance_km(la, lo, it['latitude'], it['longitude'])
    res.sort(key=lambda it: (it.get('distance', 0), -it['paid_at'], -it['id']))
    if str(c.p.get('onlypin')) == '1':
        return dict(items=[item_json(it, c.uid, True) for it in res], current_page=1, has_more=False,
                    icon_display=D['icon_display'])
    return paged(c, res, lambda it: item_json(it, c.uid))


def my_items(c):
    res = sorted((it for it in ITEMS.values() if it['user_id'] == c.uid and not it['deleted']), key=lambda it: -it['id'])
    return paged(c, res, lambda it: item_json(it, c.uid))


def item_of(c, owner=False):
    it = ITEMS.get(toint(c.g('id')))
    if not it or it['deleted'] or (owner or not live(it)) and it['user_id'] != c.uid:
        raise Err('NotFoundException', 'This listing is not available.')
    return it


def get_one(c):
    return dict(item=item_json(item_of(c), c.uid))


def add_item(c):
    return dict(item=item_json(new_item(c.uid, c.p.get('data')), c.uid))


def update_item(c):
    it = item_of(c, True)
    trial = dict(it)
    apply_data(trial, c.p.get('data'))
    it.update(trial)
    return dict(item=item_json(it, c.uid))


def delete_item(c):
    it = item_of(c, True)
    if it['paid'] == 1 and c.g('reason') not in ('1', '2', '3', '4'):  # a listing that went online says why
        raise Err('ValidationException', 'Please choose a reason.')
    it.update(deleted=True, reason=c.g('reason'))
    for favs in FAVS.values():
        if it['id'] in favs:
            favs.remove(it['id'])


def viewed(c):
    it = item_of(c)
    it['views'].add(c.uid or c.dev)
    return dict(nb_of_views=len(it['views']))


def shared(c):
    it = item_of(c)
    it['shares'] += 1
    return dict(nb_of_shares=it['shares'])


def contacted(c):
    it = item_of(c)
    it['contacts'].add(c.uid or c.dev)
    return dict(nb_of_contacts=len(it['contacts']))


def favorites_get(c):
    res = [ITEMS[i] for i in reversed(FAVS.get(c.uid, [])) if not ITEMS[i]['deleted']]
    return paged(c, res, lambda it: item_json(it, c.uid))


def favorites_update(c):
    favs = FAVS.setdefault(c.uid, [])
    i = toint(c.g('id'))
    if str(c.p.get('delete')) == '1':
        if i in favs:
            favs.remove(i)
    elif i not in favs:
        favs.append(item_of(c)['id'])
    return dict(ItemFavorites=[str(x) for x in favs])


# ---- chat and notifications ----
def msg_json(m):
    return dict(id=m['id'], chat_room_id=m['room'], from_user_id=m['from'], to_user_id=m['to'], read=m['read'],
                created_at=m['at'], updated_at=m['at'], type='text', content=m['content'],
                from_user=user_json(USERS[m['from']]), to_user=user_json(USERS[m['to']]))


def room_msgs(r):
    return [m for m in MSGS if m['room'] == r['id']]


def room_json(r, uid):
    last = room_msgs(r)[-1:]
    j = dict(id=r['id'], item_id=r['item'], item_owner_id=r['owner'], user_id=r['user'], created_at=r['created'],
             updated_at=r['updated'], item=item_json(ITEMS[r['item']], uid), user=user_json(USERS[r['user']]),
             owner=user_json(USERS[r['owner']]))
    if last:
        j['last_message'] = msg_json(last[0])
    return j


def room_of(c):
    r = ROOMS.get(toint(c.g('chat_room_id')))
    if not r or c.uid not in (r['owner'], r['user']):
        raise Err('NotFoundException', 'This conversation is not available.')
    for m in room_msgs(r):
        if m['to'] == c.uid:
            m['read'] = 1
    return r


def chat_create(c):
    it = ITEMS.get(toint(c.g('item_id')))
    if not it or not live(it):
        raise Err('NotFoundException', 'This listing is not available.')
    if it['user_id'] == c.uid:
        raise Err('ValidationException', 'This is your own listing.')
    if not it['allow_chat']:
        raise Err('ValidationException', 'The owner of this listing does not accept chat.')
    r = next((r for r in ROOMS.values() if r['item'] == it['id'] and r['user'] == c.uid), None)
    if not r:
        r = dict(id=nid('room'), item=it['id'], owner=it['user_id'], user=c.uid, created=now(), updated=now(), hidden=set())
        ROOMS[r['id']] = r
    r['hidden'].discard(c.uid)
    return dict(chat_room=room_json(r, c.uid))


def chat_rooms(c):
    rs = sorted((r for r in ROOMS.values() if c.uid not in r['hidden']), key=lambda r: -r['updated'])
    return dict(received_chat_rooms=[room_json(r, c.uid) for r in rs if r['owner'] == c.uid and room_msgs(r)],
                sent_chat_rooms=[room_json(r, c.uid) for r in rs if r['user'] == c.uid])


def chat_room(c):
    return dict(chat_room=room_json(room_of(c), c.uid))


def newer(c, r):  # messages after message_id (all when absent or -1), newest first as the app reverses them
    after = toint(c.p.get('message_id'), -1)
    return dict(items=[msg_json(m) for m in reversed(room_msgs(r)) if m['id'] > after])


def chat_history(c):
    before = toint(c.p.get('message_id'), -1)
    older = [m for m in room_msgs(room_of(c)) if before < 0 or m['id'] < before]
    per = min(100, max(1, toint(c.p.get('per_page'), 20)))
    return dict(items=[msg_json(m) for m in reversed(older[-per:])], current_page=1, has_more=len(older) > per)


def chat_send(c):
    r, text = room_of(c), c.g('content').strip()
    if not text:
        raise Err('ValidationException', 'The message is empty.')
    to = r['owner'] if c.uid == r['user'] else r['user']
    MSGS.append(dict(id=nid('msg'), room=r['id'], content=text, read=0, at=now(), to=to, **{'from': c.uid}))
    r['updated'] = now()
    r['hidden'].clear()
    note(to, 'chat', 'New message from %s: %s' % (USERS[c.uid]['fname'] or 'a user', text[:80]), r['item'])
    return newer(c, r)


def chat_delete(c):
    room_of(c)['hidden'].add(c.uid)


def messages_get(c):
    return dict(messages=[dict(id=n['id'], push_id=n['id'], type=n['type'], message=n['message'], user_ids=str(c.uid),
                               post_id=n['post_id'], date_requested=n['date'])
                          for n in NOTES if n['user_id'] == c.uid])


# path -> (handler, needs a session)
ROUTES = {
    'auth/register': (register, 0), 'auth/login': (login, 0), 'auth/profile': (profile, 1), 'auth/logout': (logout, 1),
    'auth/request-email-code': (request_email_code, 1), 'auth/SubmitEmailCode': (submit_email_code, 1),
    'auth/RequestCode': (request_code, 0), 'auth/SubmitCode': (submit_code, 0),
    'auth/change-password': (change_password, 1), 'auth/Fblogin': (fblogin, 0),
    'auth/GooglePlusLogin': (google_login, 0), 'media/ImageUpload': (upload, 0),
    'General/get': (general, 0), 'General/Get': (general, 0), 'Currencies/list': (currencies, 0),
    'Items/get': (items_get, 0), 'Items/getMyItems': (my_items, 1), 'Items/getOne': (get_one, 0),
    'Items/add': (add_item, 1), 'Items/update': (update_item, 1), 'Items/delete': (delete_item, 1),
    'Items/HasViewed': (viewed, 0), 'Items/HasShared': (shared, 0), 'Items/HasContacted': (contacted, 0),
    'Favorites/get': (favorites_get, 1), 'Favorites/update': (favorites_update, 1),
    'chat/GetRooms': (chat_rooms, 1), 'chat/Create': (chat_create, 1), 'chat/GetRoom': (chat_room, 1),
    'chat/GetChats': (chat_history, 1),
    'chat/Latest': (lambda c: newer(c, room_of(c)), 1), 'chat/Send': (chat_send, 1),
    'chat/delete': (chat_delete, 1), 'messages/Get': (messages_get, 0),
}


def png(rgb, size=48):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    raw = (b'\x00' + bytes(rgb) * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def send(self, body, ctype='application/json; charset=utf-8', code=200, headers=()):
        if isinstance(body, dict):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.replace('{base}', 'http://%s/' % (self.headers.get('Host') or '127.0.0.1:%d' % PORT)).encode()
        self.send_response(code)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_params(self, query):
        p, files = dict(parse_qsl(query, keep_blank_values=True)), {}
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/'):
            msg = email.parser.BytesParser().parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.get_payload() if msg.is_multipart() else []:
                name, data = part.get_param('name', header='content-disposition'), part.get_payload(decode=True) or b''
                if part.get_filename() or part.get_content_type() != 'text/plain':
                    files[name] = data
                else:
                    p[name] = data.decode(part.get_content_charset() or 'utf-8', 'replace')
        elif body.strip()[:1] == b'{':
            p.update(json.loads(body))
        elif body:
            p.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        return p, files

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path.strip('/')
        try:
            p, files = self.read_params(url.query)
        except ValueError:
            return self.send({'meta': {'status': 'ERROR'}, 'response': {
                'status': 'ERROR', 'exception': 'BadRequestException', 'message': 'The request could not be read.'}})
        with LOCK:
            if path in ROUTES:
                return self.api(*ROUTES[path], p, files)
            if path == 'registerpush.php':
                if not p.get('token') or p['token'] == 'null':
                    return self.send({'status': 'error', 'message': 'token missing'})
                dev = p.get('deviceid') or 'push-' + secrets.token_hex(8)
                PUSH[dev] = dict(p, deviceid=dev)
                return self.send({'status': 'success', 'deviceid': dev})
            if path == 'payment':  # billing stand-in: complete only for a listing a test has paid
                if 'status' in p:
                    return self.send('<html><body><h3>Payment %s</h3></body></html>' % p['status'], 'text/html')
                it = ITEMS.get(toint(p.get('id')))
                ok = it and it['paid'] == 1 and it['expires'] > now()
                if it and it['paid'] == 0:  # a payment started and not made: the listing is due (paid -1)
                    it['paid'] = -1
                self.send_response(302)
                self.send_header('Location', '/payment?status=%s&id=%s' % ('complete' if ok else 'error', toint(p.get('id'))))
                self.send_header('Content-Length', '0')
                return self.end_headers()
            if path == 'test/pay' and self.command == 'POST':  # test-only: the billing service accepts a payment
                it = ITEMS.get(toint(p.get('id')))
                if not it or it['deleted']:
                    return self.send({'status': 'error', 'message': 'no such listing'}, code=404)
                opt = next((o for o in D['payment_options'] if str(o['id']) == str(p.get('payment_option'))),
                           D['payment_options'][0])
                pay(it, opt['nb_of_days'])
                note(it['user_id'], 'payment', 'Your listing #%d is online until %s.' % (it['id'], ts(it['expires'])),
                     it['id'])
                return self.send({'status': 'success', 'item': item_json(it, it['user_id'])})
            if path == 'test/version' and self.command == 'POST':  # test-only: the backend's oldest supported app version
                D['min_version'], D['force_update'] = p.get('min') or MIN_VERSION, p.get('force') == '1'
                return self.send({'status': 'success'})
            if path == 'test/mail':  # test-only: the mail stand-in's last mail to an address, as its owner reads it
                return self.send(MAILBOX.get((p.get('to') or '').lower()) or {'to': p.get('to', ''), 'code': ''})
            if path == 'loan':
                return self.send('<html><body><h3>Loan simulator (%s)</h3></body></html>' % re.sub(
                    r'\W', '', p.get('country', '')), 'text/html')
            m = re.fullmatch(r'(?:pin|img)/.*?([0-9A-Fa-f]{6})(?:-L)?\.png', path)
            if m:
                return self.send(png(bytes.fromhex(m.group(1))), 'image/png')
            m = re.fullmatch(r'uploads/(\w+\.(jpg|png|bin))', path)
            if m and os.path.isfile(os.path.join(UPLOADS, m.group(1))):
                with open(os.path.join(UPLOADS, m.group(1)), 'rb') as f:
                    return self.send(f.read(), {'jpg': 'image/jpeg', 'png': 'image/png'}.get(m.group(2), 'application/octet-stream'))
        self.send('not found', 'text/plain', 404)

    do_POST = do_GET

    def api(self, fn, needs_session, p, files):
        meta, hdr = {'status': 'OK'}, []
        try:
            if D.get('maintenance'):
                raise Err('MaintenanceModeException', 'The service is under maintenance.', False)
            ids = [self.headers.get(h) for h in ('x-device', 'x-device-uuid', 'x-device-uid')]
            if set(ids) & set(D.get('invalid_devices', [])):
                raise Err('InvalidDeviceException', 'This device is not valid.', False)
            if set(ids) & set(D.get('blocked_devices', [])):
                raise Err('BlockedDeviceException', 'This device is blocked.', False)
            dev = ids[0] or DEVICES.setdefault(ids[1] or ids[2] or '', 'dev-' + secrets.token_hex(8))
            hdr.append(('X-Device', dev))
            agent = (self.headers.get('x-agent') or '').split(', ')
            version = p.get('appversion') or (agent[3] if len(agent) > 3 else '')
            if version and vtuple(str(version)) < vtuple(D.get('min_version')):
                meta['update'] = D['update']
                if D.get('force_update'):
                    raise Err('OutdatedVersionException', D['update']['message'], False)
            tok = self.headers.get('x-session') or ''
            uid, sdev = SESSIONS.get(tok, (None, None))
            if sdev != dev:
                uid = None
            if needs_session and not uid:
                raise Err('NotAuthorizedException', 'Please log in again.', False)
            if uid:
                not_blocked(USERS[uid]['email'])
            c = SimpleNamespace(p=p, files=files, uid=uid, dev=dev, tok=tok, hdr=hdr,
                                g=lambda k: '' if p.get(k) is None else str(p.get(k)))
            resp = dict({'status': 'OK', 'exception': '', 'message': ''}, **(fn(c) or {}))
        except Err as e:
            meta['status'] = 'ERROR'
            resp = {'status': 'ERROR', 'exception': e.exc, 'message': e.msg}
            if e.dialog:
                meta['action'] = {'type': 'dialog', 'title': 'Error', 'message': e.msg, 'ok': 'OK'}
        self.send({'meta': meta, 'response': resp}, headers=hdr)


def seed():
    s = D.get('seed_user')
    if s:
        u = new_user(s['email'], s['password'], s['fname'], s['lname'], s.get('phone'), verified=True)
        for d in D.get('seed_items', []):
            new_item(u['id'], dict(d, images=[{'image_url': x} for x in d['images']],
                                   amenities=[{'amenity_id': a} for a in d['amenities']]), 365)


if __name__ == '__main__':
    seed()
    print('Backend stand-in on http://127.0.0.1:%d/ (uploads in %s)' % (PORT, UPLOADS), flush=True)
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
